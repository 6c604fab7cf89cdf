/*
 * Feeds a list view with product rows by reading the list passed to the constructor. getView
 * inflates listview_product_item only when no recycled row is given, and keeps its child views in
 * a HomeProductViewHolder stored as the view's tag. It then fills the row from the ProductItem at
 * that position. Rows cycle through three background colours, and the two middle figures and their
 * titles are chosen by asset_class.
 */
package com.renvivex.manage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.bean.ProductItem;

import java.util.List;

public class HomeProductAdapter extends BaseAdapter {

	private Context context;

	private List<ProductItem> products;

	/**
	 * Colour resources picked by position modulo 3: positions 0, 1, 2, 3, 4 get the first, second,
	 * third, first and second colour.
	 */
	private static final int[] bgColors = new int[] { R.color.color_21cdb9, R.color.color_fec040,
			R.color.color_ff7e5a };

	public HomeProductAdapter(Context context, List<ProductItem> products) {
		this.context = context;
		this.products = products;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows zero rows.
		return products != null ? products.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return products != null ? products.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so ids are unique only within the current list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeProductViewHolder productListViewHolder;
		// Only a new row is inflated and searched; a recycled convertView already carries its
		// holder in its tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			productListViewHolder = new HomeProductViewHolder();
			convertView = View.inflate(context, R.layout.listview_product_item, null);
			productListViewHolder.iconHot = (ImageView) convertView.findViewById(R.id.iv_home_hot_icon);
			productListViewHolder.productName = (TextView) convertView
					.findViewById(R.id.tv_home_product_name);
			productListViewHolder.date = (TextView) convertView.findViewById(R.id.tv_home_date);
			productListViewHolder.number = (TextView) convertView.findViewById(R.id.tv_home_number);
			productListViewHolder.rate = (TextView) convertView.findViewById(R.id.tv_home_rote);
			productListViewHolder.numberTitle = (TextView) convertView
					.findViewById(R.id.tv_home_number_title);
			productListViewHolder.rateTitle = (TextView) convertView.findViewById(R.id.tv_home_rote_title);
			productListViewHolder.limit = (TextView) convertView.findViewById(R.id.tv_home_limit);
			productListViewHolder.risk = (TextView) convertView.findViewById(R.id.tv_home_risk);
			productListViewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_product_item);
			convertView.setTag(productListViewHolder);
		} else {
			productListViewHolder = (HomeProductViewHolder) convertView.getTag();
		}
		// The background is set on every pass because a recycled row still has the colour of its
		// earlier position; for position 4, 4 % 3 = 1 gives the second colour.
		productListViewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(
				bgColors[position % bgColors.length]));
		productListViewHolder.productName.setText(products.get(position).product_name);
		productListViewHolder.date.setText(products.get(position).disclosure_date);
		// asset_class 0 shows wfsy and nhsyl under the million_income and seven_date_income
		// titles, and an empty string is shown as "--".
		if (products.get(position).asset_class == 0) {
			productListViewHolder.number.setText(products.get(position).wfsy.equals("") ? "--" : products
					.get(position).wfsy);
			productListViewHolder.numberTitle.setText(context.getString(R.string.million_income));
			productListViewHolder.rate.setText(products.get(position).nhsyl.equals("") ? "--" : products
					.get(position).nhsyl);
			productListViewHolder.rateTitle.setText(context.getString(R.string.seven_date_income));
		} else if (products.get(position).asset_class == 1) {
			// asset_class 1 shows navpu and zdf under the unit_net and day_up_or_down titles, with
			// the same "--" for an empty string.
			productListViewHolder.number.setText(products.get(position).navpu
					.equals("") ? "--"
					: products.get(position).navpu);
			productListViewHolder.numberTitle.setText(context.getString(R.string.unit_net));
			productListViewHolder.rate.setText(products.get(position).zdf.equals("") ? "--" : products.get(
					position).zdf);
			productListViewHolder.rateTitle.setText(context.getString(R.string.day_up_or_down));
		} else {

		}
		// The first two attributes entries fill the limit and risk labels for every asset_class,
		// so each item needs at least two entries.
		productListViewHolder.limit.setText(products.get(position).attributes[0]);
		productListViewHolder.risk.setText(products.get(position).attributes[1]);
		return convertView;
	}

	/**
	 * Child views of one inflated row, looked up once and reached through the view tag.
	 */
	static class HomeProductViewHolder {
		public ImageView iconHot;
		public TextView productName;
		public TextView date;
		public TextView number;
		public TextView rate;
		public TextView numberTitle;
		public TextView rateTitle;
		public TextView limit;
		public TextView risk;
		public LinearLayout itemLayout;
	}

}
