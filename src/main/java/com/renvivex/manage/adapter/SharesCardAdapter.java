/*
 * Binds a list of Shares to list rows, each showing a bank icon and a label. Rows reuse
 * convertView, with a view holder kept in the tag, so the view lookups run only when a row is
 * first inflated. The icon loads asynchronously through the ImageLoader instance, and the label
 * joins the bank name with the tail number that CommonUtils derives from the card number.
 */
package com.renvivex.manage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.bean.Shares;
import com.renvivex.manage.format.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Lists bank cards as an icon plus "bank name(card tail number)".
 */
public class SharesCardAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, so the caller's later edits appear after
	 * notifyDataSetChanged.
	 */
	private List<Shares> shares;

	public SharesCardAdapter(Context context, List<Shares> shares) {
		this.context = context;
		this.shares = shares;
	}

	@Override
	public int getCount() {
		// shares must not be null, or this throws.
		return shares.size();
	}

	@Override
	public Object getItem(int position) {
		return shares.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCardViewHolder bankCardViewHolder;
		if (convertView == null) {
			bankCardViewHolder = new BankCardViewHolder();
			// Inflated with a null parent, so the XML root's layout_ attributes are not applied
			// from a parent.
			convertView = View.inflate(context, R.layout.listview_bankpop_item, null);
			bankCardViewHolder.bankIcon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
			bankCardViewHolder.bankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
			convertView.setTag(bankCardViewHolder);
		} else {
			// A recycled row was always built by the branch above, so its tag holds a
			// BankCardViewHolder.
			bankCardViewHolder = (BankCardViewHolder) convertView.getTag();
		}
		// Shows defaults while loading and defaults_fails if the load fails. Images are kept in
		// memory and scaled to the view exactly.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaults).showImageOnFail(R.drawable.defaults_fails)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();
		// Loading is asynchronous, so the ImageView shows the loading drawable until the image
		// arrives or fails.
		ImageLoader.getInstance().displayImage(shares.get(position).getBank_icon(), bankCardViewHolder.bankIcon, options);
		// A card named "X" is shown as "X(" + card tail + ")", using whatever
		// CommonUtils.getCardTailNumber returns.
		bankCardViewHolder.bankName.setText(shares.get(position).getBank_name() + "("
				+ CommonUtils.getCardTailNumber(shares.get(position).getCard_no()) + ")");
		// The same view object is returned whether it was inflated here or recycled.
		return convertView;
	}

	/**
	 * Caches a row's two child views, so rebinding skips the findViewById calls.
	 */
	static class BankCardViewHolder {
		public ImageView bankIcon;
		public TextView bankName;
	}
}
