/*
 * Feeds a list view from a ProductItem array, inflating product_lv_item only when no recycled row
 * is given and keeping its child views in a ProductViewHolder tag. getView sets the name, then
 * chooses figures and titles by asset_class: 0 uses wfsy and nhsyl, 1 uses navpu and zdf. The rate
 * figure is coloured by whether it holds a minus sign. The last two labels come from the item's
 * attributes array.
 */
package com.renvivex.manage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.bean.ProductItem;

public class ProductAdapter extends BaseAdapter {

	private Context context;

	private ProductItem[] products;

	public ProductAdapter(Context context, ProductItem[] products) {
		this.context = context;
		this.products = products;
	}

	@Override
	public int getCount() {
		// The array length is the row count.
		return products.length;
	}

	@Override
	public Object getItem(int position) {
		return products[position];
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder productViewHolder;
		// Only a new row is inflated and searched; a recycled convertView already holds its holder
		// in its tag.
		if (convertView == null) {
			productViewHolder = new ProductViewHolder();
			convertView = View.inflate(context, R.layout.product_lv_item, null);
			productViewHolder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
			productViewHolder.profit = (TextView) convertView.findViewById(R.id.tv_product_profit);
			productViewHolder.rate = (TextView) convertView.findViewById(R.id.tv_product_rate);
			productViewHolder.profitTitle = (TextView) convertView
					.findViewById(R.id.tv_product_profit_title);
			productViewHolder.rateTitle = (TextView) convertView.findViewById(R.id.tv_product_rate_title);
			productViewHolder.date = (TextView) convertView.findViewById(R.id.tv_product_date);
			productViewHolder.base = (TextView) convertView.findViewById(R.id.tv_product_base);
			productViewHolder.risk = (TextView) convertView.findViewById(R.id.tv_product_risk);
			convertView.setTag(productViewHolder);
		} else {
			productViewHolder = (ProductViewHolder) convertView.getTag();
		}
		productViewHolder.productName.setText(products[position].product_name);
		if (products[position].asset_class == 0) {
			productViewHolder.date.setText(products[position].disclosure_date);
			// An empty wfsy is shown as "--": "" shows "--", while "1.23" is shown as is.
			productViewHolder.profit.setText(products[position].wfsy.isEmpty() ? "--" : products[position].wfsy);
			productViewHolder.profitTitle.setText(context.getString(R.string.million_income));
			productViewHolder.rate.setText(products[position].nhsyl.isEmpty() ? "--" : products[position].nhsyl);
			// The rate colour follows the value. An empty value shows "--" in color_text_selected.
			// A value containing "-", such as "-0.52", uses color_68b450. Any other value, such as
			// "3.10", uses color_text_selected. The colour is set on every pass because a recycled
			// row keeps its previous colour.
			if (products[position].nhsyl.isEmpty()) {
				productViewHolder.rate.setTextColor(context.getResources().getColor(
						R.color.color_text_selected));
				productViewHolder.rate.setText("--");
			} else {
				if (products[position].nhsyl.contains("-")) {
					productViewHolder.rate
							.setTextColor(context.getResources().getColor(R.color.color_68b450));
				} else {
					productViewHolder.rate.setTextColor(context.getResources().getColor(
							R.color.color_text_selected));
				}
				productViewHolder.rate.setText(products[position].nhsyl);
			}
			productViewHolder.rateTitle.setText(context.getString(R.string.seven_date_income));
		} else if (products[position].asset_class == 1) {
			// For asset_class 1 the same slots show the date, navpu and the unit_net title, with
			// "--" for an empty navpu.
			productViewHolder.date.setText(products[position].disclosure_date);
			productViewHolder.profit.setText(products[position].navpu.isEmpty() ? "--" : products[position].navpu);
			productViewHolder.profitTitle.setText(context.getString(R.string.unit_net));
			// zdf gets the same handling as nhsyl: "--" when empty, color_68b450 when it contains
			// "-", and color_text_selected otherwise.
			if (products[position].zdf.isEmpty()) {
				productViewHolder.rate.setTextColor(context.getResources().getColor(
						R.color.color_text_selected));
				productViewHolder.rate.setText("--");
			} else {
				if (products[position].zdf.contains("-")) {
					productViewHolder.rate
							.setTextColor(context.getResources().getColor(R.color.color_68b450));
				} else {
					productViewHolder.rate.setTextColor(context.getResources().getColor(
							R.color.color_text_selected));
				}
				productViewHolder.rate.setText(products[position].zdf);
			}
			productViewHolder.rateTitle.setText(context.getString(R.string.day_up_or_down));
		} else {

		}

		// attributes[0] and attributes[1] fill the base and risk labels for every asset_class, so
		// each item needs at least two entries.
		productViewHolder.base.setText(products[position].attributes[0]);
		productViewHolder.risk.setText(products[position].attributes[1]);
		return convertView;
	}

	/**
	 * Child views of one inflated row, looked up once and reached through the view tag.
	 */
	static class ProductViewHolder {
		public TextView productName;
		public TextView profit;
		public TextView rate;
		public TextView profitTitle;
		public TextView rateTitle;
		public TextView date;
		public TextView base;
		public TextView risk;
	}

}
