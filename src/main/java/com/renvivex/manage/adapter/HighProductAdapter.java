/*
 * Supplies list rows from listview_high_item for a list of strings, one row per string. getView
 * inflates the row on first use, looks up its six views into a static holder, stores the holder in
 * the row's tag and returns the row.
 */
package com.renvivex.manage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvivex.manage.R;

import java.util.List;

public class HighProductAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;

	public HighProductAdapter(Context context, List<String> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HighProductViewHolder holder;
		if(convertView == null){
			holder = new HighProductViewHolder();
			convertView = View.inflate(context, R.layout.listview_high_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_high_name);
			holder.profit = (TextView) convertView.findViewById(R.id.tv_high_profit);
			holder.date = (TextView) convertView.findViewById(R.id.tv_high_date);
			holder.standard = (TextView) convertView.findViewById(R.id.tv_high_stander);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.pb_high_process);
			holder.surplus = (TextView) convertView.findViewById(R.id.tv_high_surplus);
			convertView.setTag(holder);
		}else{
			// A recycled row brings its holder back from the tag, so findViewById runs only once
			// per inflated row.
			holder =(HighProductViewHolder) convertView.getTag();
		}
		return convertView;
	}

	
	/**
	 * Static, so a holder does not keep the adapter alive; its views are public fields.
	 */
	static class HighProductViewHolder{
		public TextView name;
		public TextView profit;
		public TextView date;
		public TextView standard;
		public ProgressBar progress;
		public TextView surplus;
	}
}
