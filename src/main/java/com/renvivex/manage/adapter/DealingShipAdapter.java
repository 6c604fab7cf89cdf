/*
 * Adapts a list of DealingShip trade records to timeline rows from item_mydealing_ship. Each row
 * shows the time, product name and amount. A buy, sell or dividend label and icon come from the
 * trade type, and the icon and colour of a status line come from the status text. Rows recycle a
 * view holder kept in the view tag, so the status branches set both the icon visibility and the
 * text colour on every bind.
 */
package com.renvivex.manage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.bean.DealingShip;

import java.util.List;

public class DealingShipAdapter extends BaseAdapter {
	private Context context;
	private List<DealingShip> dealings;

	public DealingShipAdapter(Context context, List<DealingShip> dealings) {
		super();
		this.context = context;
		this.dealings = dealings;
	}

	@Override
	public int getCount() {
		
		return dealings.size();
	}

	@Override
	public Object getItem(int position) {
		
		return dealings.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DealingShipViewHolder holder;
		if(convertView == null){
			holder = new DealingShipViewHolder();
			convertView = View.inflate(context, R.layout.item_mydealing_ship, null);
			holder.time = (TextView)convertView.findViewById(R.id.tv_dealing_time);
			holder.icon = (ImageView)convertView.findViewById(R.id.iv_icon_mydealing);
			holder.nature = (TextView)convertView.findViewById(R.id.tv_dealing_nature);
			holder.resultIcon = (ImageView)convertView.findViewById(R.id.iv_icon_mydealing_result);
			holder.money = (TextView)convertView.findViewById(R.id.tv_mydealing_money);
			holder.name = (TextView)convertView.findViewById(R.id.tv_dealing_name);
			holder.resultText = (TextView)convertView.findViewById(R.id.tv_icon_mydealing_result);
			holder.time = (TextView)convertView.findViewById(R.id.tv_dealing_time);
			convertView.setTag(holder);
		}else{
			holder = (DealingShipViewHolder) convertView.getTag();
		}
		// Codes "0", "1" and "2" map to 买入, 卖出 and 分红 with their timeline icons. Any other code
		// leaves the label and icon of the recycled row unchanged.
		String trade_type =dealings.get(position).getTrade_type();
		if(trade_type.equals("0")){
			holder.nature.setText("买入");
			holder.icon.setImageResource(R.drawable.timeline_icon_in);
		}else if(trade_type.equals("1")){
			holder.nature.setText("卖出");
			holder.icon.setImageResource(R.drawable.timeline_icon_out);
		}else if(trade_type.equals("2")){
			holder.nature.setText("分红");
			holder.icon.setImageResource(R.drawable.timeline_icon_bonus);
		}
		holder.money.setText(dealings.get(position).getAmount());
		holder.name.setText(dealings.get(position).getProduct_name());
		holder.time.setText(dealings.get(position).getTrade_time());
		String trade_status_name = dealings.get(position).getTrade_status_name();
		
		holder.resultText.setText(trade_status_name);
		// 正在处理 shows the waiting icon with blue #4cacff text; 交易失败 and 确认失败 both show the fail
		// icon with red #ff5252 text.
		if(trade_status_name.equals("正在处理")){
			// Set VISIBLE again because a recycled row may have had its icon hidden by the last
			// branch.
			holder.resultIcon.setVisibility(View.VISIBLE);
			holder.resultIcon.setImageResource(R.drawable.timeline_icon_waiting);
			holder.resultText.setTextColor(Color.parseColor("#4cacff"));
		}else if(trade_status_name.equals("交易失败")){
			holder.resultIcon.setVisibility(View.VISIBLE);
			holder.resultIcon.setImageResource(R.drawable.timeline_icon_fail);
			holder.resultText.setTextColor(Color.parseColor("#ff5252"));
		}else if(trade_status_name.equals("确认失败")){
			holder.resultIcon.setVisibility(View.VISIBLE);
			holder.resultIcon.setImageResource(R.drawable.timeline_icon_fail);
			holder.resultText.setTextColor(Color.parseColor("#ff5252"));
		}else{
			// Any other status hides the icon and greys the text.
			holder.resultIcon.setVisibility(View.GONE);
			holder.resultText.setTextColor(Color.parseColor("#b2b2b2"));
		}
		return convertView;
	}
	
	class DealingShipViewHolder{
		TextView time;
		ImageView icon;
		TextView nature;
		TextView name;
		TextView money;
		TextView resultText;
		ImageView resultIcon;
	}
}
