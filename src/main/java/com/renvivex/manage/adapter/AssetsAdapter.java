/*
 * Adapts a list of Assets to list rows built from item_lv_assets, showing each asset's product
 * name, disclosure date, market value and profit or loss. Rows are reused through a view holder
 * stored in the row's tag, so each layout is inflated and searched once. The adapter keeps the
 * caller's list itself, so changes to that list show once the list view is refreshed.
 */
package com.renvivex.manage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.bean.Assets;

import java.util.List;

public class AssetsAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference; size and item lookups read it live on every call.
	 */
	private List<Assets> assets;

	public AssetsAdapter(Context context,
			List<com.renvivex.manage.bean.Assets> assets) {
		super();
		this.context = context;
		this.assets = assets;
	}

	@Override
	public int getCount() {
		return assets.size();
	}

	@Override
	public Object getItem(int position) {
		return assets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change whenever items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AssetViewHolder holder;
		if (convertView == null) {
			holder = new AssetViewHolder();
			convertView = View.inflate(context, R.layout.item_lv_assets, null);
			holder.assetName = (TextView) convertView
					.findViewById(R.id.tv_asset_name);
			holder.assetTime = (TextView) convertView
					.findViewById(R.id.tv_asset_time);
			holder.assetValue = (TextView) convertView
					.findViewById(R.id.tv_asset);
			holder.accumulatedEarnings = (TextView) convertView
					.findViewById(R.id.tv_accumulated_earnings);
			convertView.setTag(holder);
		} else {
			holder = (AssetViewHolder) convertView.getTag();
		}
		holder.assetName.setText(assets.get(position).getProduct_name());
		holder.assetTime.setText(assets.get(position).getDisclosure_date());
		holder.assetValue.setText(assets.get(position).getMarket_value());
		holder.accumulatedEarnings.setText(assets.get(position)
				.getInves_profit_loss());

		return convertView;
	}

	class AssetViewHolder{
		TextView assetName;
		TextView assetTime;
		TextView assetValue;
		TextView accumulatedEarnings;
	}
}
