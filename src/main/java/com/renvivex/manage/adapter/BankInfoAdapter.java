/*
 * Adapts a list of BankInfo entries to rows from bank_item, each with the bank's logo and name.
 * Rows recycle a view holder stored in the view tag, and logos load through the shared ImageLoader
 * instance.
 */
package com.renvivex.manage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.bean.BankInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选择银行卡适配器
 *
 *
 */
public class BankInfoAdapter extends BaseAdapter {
	private Context context;
	private List<BankInfo> bankList;

	/**
	 * The list is kept by reference; getCount and getView read it on every call, so it must not be
	 * null.
	 */
	public BankInfoAdapter(Context context, List<BankInfo> bankList) {
		super();
		this.context = context;
		this.bankList = bankList;
	}

	@Override
	public int getCount() {
		
		return bankList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return bankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankInfoViewHolder holder;
		if(convertView == null){
			holder = new BankInfoViewHolder();
			convertView = View.inflate(context, R.layout.bank_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			convertView.setTag(holder);
		}else{
			holder =(BankInfoViewHolder) convertView.getTag();
		}
		// No options are passed, so the loader's configured default display options apply and no
		// placeholder is set for each row here.
		ImageLoader.getInstance().displayImage(bankList.get(position).getBank_icon(), holder.logo);
		holder.name.setText(bankList.get(position).getBank_name());
		return convertView;
	}
	
	class BankInfoViewHolder{
		ImageView logo;
		TextView name;
	}
}
