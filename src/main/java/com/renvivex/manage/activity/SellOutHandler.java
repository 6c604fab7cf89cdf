/*
 * Drives the sell screen from messages posted by its load listeners and UI callbacks. Code 0 fills
 * the page from selloutData, 1020 and 1021 show the no-network layout, and 1023 reports a failed
 * request. Codes 5 and 6 scroll, and 102 opens SellOutSureActivity with the chosen share and the
 * fee data. Any field read here must be set by the sender before the message is posted.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.ui.ToastView;

import java.text.DecimalFormat;

/**
 * 卖出
 */
class SellOutHandler extends Handler {
	
	SellOutHandler(SellOutActivity activity) {
		super();
		this.activity = activity;
	}

	final SellOutActivity activity;

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		// Runs for every code, so the refresh spinner never stays after a reply, even an error.
		activity.scrollView.onRefreshComplete(); 
		switch (msg.what) {
		case 5:
			activity.scrollView.scrollTo(0, 0);
			break;
		case 6:
			activity.scrollView.scrollBy(0, (int) activity.scrollView.getY());
			break;
		case 0:
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.netNoLayout.setVisibility(View.GONE); 
			
			activity.nameView.setText(activity.selloutData.getData().getProduct_name());
			
			// The bank picker can only be used when there is more than one share to choose from.
			if (activity.selloutData.getData().getShares().size() > 1) {
				activity.bankIcon.setVisibility(View.VISIBLE);
				activity.bankLayout.setClickable(true);
			} else {
				activity.bankIcon.setVisibility(View.GONE);
				activity.bankLayout.setClickable(false);
			}
			
			// The first share is the default selection, so the shares list must hold at least one
			// entry.
			activity.shares = activity.selloutData.getData().getShares().get(0);
			activity.bindShares(activity.shares);
			
			// Example: "1000" shows as "1000.0," and "1000.56" as "1000.6,".
			DecimalFormat decimalFormat = new DecimalFormat("##0.0");//格式化小数 
			Double leastHold = Double.valueOf(activity.selloutData.getData().getLeast_hold_amount());
			String least = decimalFormat.format(leastHold);
			activity.leastView.setText(least + ",");
			break;
		case 1023:
			// 手续费请求失败时关闭其加载框(下拉刷新失败时也发 1023, 此时可能还没有加载框)
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			activity.toaster.setIcon(R.drawable.ic_toast_error);
			activity.toaster.show(activity.getString(R.string.network_failure));
			break;
		case 1020:
			activity.netNoLayout.setVisibility(View.VISIBLE);
			activity.toaster = ToastView.getInstance();
			activity.toaster.show(activity.serviceData.getMessage());
			break;
		case 1021:
			activity.netNoLayout.setVisibility(View.VISIBLE);
			break;
		case 102:
			// Closes the fee request's loading dialog before leaving for the confirm screen.
			activity.loadingDialog.dismiss();
			
			Intent intent = new Intent();
			intent.setClass(activity, SellOutSureActivity.class);
			intent.putExtra("share", activity.amountInput.getText().toString());
			intent.putExtra("path", activity.shares.getBank_icon());
			intent.putExtra("name", activity.selloutData.getData().getProduct_name());
			intent.putExtra("bankname",activity.shares.getBank_name());
			intent.putExtra("number", activity.shares.getCard_no());
			intent.putExtra("trade_no", activity.shares.getTrade_account_no());
			intent.putExtra("product_code", activity.productCode);
			intent.putExtra("show", activity.feeEntity.data);
			activity.startActivity(intent);
			
			break;
		default:
			break;
		}
	}

}
