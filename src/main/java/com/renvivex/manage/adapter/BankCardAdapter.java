/*
 * Adapts bank card items to rows of a bank chooser list. Each row shows the bank's icon, loaded by
 * Universal Image Loader, and a label made of the bank name and the card tail. Rows recycle a
 * static view holder kept in the view tag.
 */
package com.renvivex.manage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.bean.BankCardItem;
import com.renvivex.manage.format.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {
	private Context context;
	private List<BankCardItem> cards;

	
	public BankCardAdapter(Context context, List<BankCardItem> cards) {
		super();
		this.context = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCardViewHolder holder;
		if(convertView == null){
			holder = new BankCardViewHolder();
			convertView = View.inflate(context, R.layout.listview_bankpop_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.iv_bank_icon);
			holder.name = (TextView)convertView.findViewById(R.id.tv_bank_name);
			convertView.setTag(holder);
		}else{
			holder =(BankCardViewHolder) convertView.getTag();
		}
		// Rebuilt on every bind. A placeholder shows while loading and a different drawable shows
		// on failure. Decoded images stay in the memory cache and are scaled exactly to the target
		// view.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaults)
				.showImageOnFail(R.drawable.defaults_fails)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		// The load is tied to holder.icon, so the loading placeholder replaces any icon left from
		// a recycled row until this card's icon arrives.
		ImageLoader.getInstance().displayImage(cards.get(position).bank_icon, holder.icon, options);
		// Label is the bank name plus the card tail from CommonUtils.getCardTailNumber. If it returns
		// "1234" and the name is 工商银行, the row reads 工商银行(尾号1234).
		holder.name.setText(cards.get(position).bank_name+"(尾号"+CommonUtils.getCardTailNumber(cards.get(position).card_no)+")");
		return convertView;
	}
	
	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class BankCardViewHolder{
		public ImageView icon;
		public TextView name;
	}
}
