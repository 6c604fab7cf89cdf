/*
 * Adapts the user's bank cards to rows from item_mybankcard showing the bank icon, the bank name
 * and the last four digits, and marks the default card. The row's background colour depends on
 * whether the card is the default. Icons load through Universal Image Loader with options built
 * once in the constructor, and rows recycle a view holder kept in the view tag.
 */
package com.renvivex.manage.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.bean.MyBankCard;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BankCardListAdapter extends BaseAdapter{
	private Context context;
	private List<MyBankCard> cards;
	private DisplayImageOptions options;
	
	public BankCardListAdapter(Context context, List<MyBankCard> cards) {
		super();
		this.context = context;
		this.cards = cards;
		// Shared by all rows: images are cached on disk and EXIF orientation is applied when
		// decoding.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true).build();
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
		BankCardListViewHolder holder;
		if(convertView == null){
			holder = new  BankCardListViewHolder();
			convertView = View.inflate(context, R.layout.item_mybankcard, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
			holder.name = (TextView)convertView.findViewById(R.id.tv_bankcard_name);
			holder.number = (TextView)convertView.findViewById(R.id.tv_bankcard_number);
			holder.type = (TextView)convertView.findViewById(R.id.tv_card_type);
			holder.normalMark = (ImageView) convertView.findViewById(R.id.iv_card_normal);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.rlyt_item_mybankcard);
			convertView.setTag(holder);
		}else{
			holder = (BankCardListViewHolder) convertView.getTag();
		}
		String bank_name = cards.get(position).getBank_name();
		String card_no = cards.get(position).getCard_no();
		String is_default = cards.get(position).getIs_default();
		// Shows only the last four characters; for example, 6222001234 gives 1234. A card number
		// shorter than four characters makes substring throw.
		holder.number.setText(card_no.substring(card_no.length()-4));
		// The row layout's background must be a GradientDrawable for this cast; setColor then
		// tints this card only, as mutate() gives the row its own drawable state.
		GradientDrawable drawable =(GradientDrawable) holder.layout.getBackground().mutate();
		
		// Only "0" and "1" are handled. "0" hides the default mark and uses color_0087d5; "1"
		// shows the mark with color_f41d2a. Any other value keeps the mark visibility and colour
		// the recycled row already had.
		if(is_default.equals("0")){
			holder.normalMark.setVisibility(View.GONE);
			drawable.setColor(context.getResources().getColor(R.color.color_0087d5));
		}else if(is_default.equals("1")){
			holder.normalMark.setVisibility(View.VISIBLE);
			drawable.setColor(context.getResources().getColor(R.color.color_f41d2a));
		}
		ImageLoader.getInstance().displayImage(cards.get(position).getTrans_bank_icon(), holder.icon, options);
		holder.name.setText(bank_name);
		return convertView;
	}
	
	/**
	 * Inner, non-static class, so each holder keeps a reference to its adapter.
	 */
	class BankCardListViewHolder{
		ImageView icon;
		TextView name;
		TextView number;
		TextView type;
		ImageView normalMark;
		RelativeLayout layout;
	}
}
