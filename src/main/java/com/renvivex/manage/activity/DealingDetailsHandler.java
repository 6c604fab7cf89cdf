/*
 * Applies trade-detail load results to DealingDetailsActivity. Message 0 fills the views from
 * activity.tradeDetail, which must be set before sending, and 1023 toasts a network error. Message
 * 1020 toasts the server message and reloads through bindDetails, and 1021 only reloads.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;

class DealingDetailsHandler extends Handler {
	final DealingDetailsActivity activity;

	DealingDetailsHandler(DealingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Called before the switch, so the refresh spinner stops on every message, unknown codes
		// included.
		activity.scrollView.onRefreshComplete();
		
		switch (msg.what) {
		case 0:
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.nameText.setText(activity.tradeDetail.getProduct_name());
			activity.productNameText.setText(activity.tradeDetail.getProduct_name() + "(" + activity.tradeDetail.getProduct_code() + ")");
			activity.amountText.setText(activity.tradeDetail.getAmount());
			activity.timeText.setText(activity.tradeDetail.getTrade_time());
			activity.resultText.setText(activity.tradeDetail.getTrade_status_name());
			
			String tradeType = activity.tradeDetail.getTrade_type();
			// trade_type "0" shows the payment row and the yuan unit, "1" hides it and uses the
			// fen unit; any other value leaves both as they were.
			if(tradeType.equals("0")){
				activity.cutPayLayout.setVisibility(View.VISIBLE);
				activity.unitText.setText(activity.getResources().getString(R.string.yuan));
				activity.cutPayText.setText(activity.tradeDetail.getPayment_status());
				activity.typeText.setText("买入");
				
			}else if(tradeType.equals("1")){
				activity.cutPayLayout.setVisibility(View.GONE);
				activity.unitText.setText(activity.getResources().getString(R.string.fen));
				activity.typeText.setText("卖出");
			}
			
			activity.numberText.setText(activity.tradeDetail.getOrder_no());
			
			String cardNo = activity.tradeDetail.getPayment_bank().getCard_no();
			// Only the last four card digits show: a card_no of 1234567890123456 gives (尾号3456).
			activity.payText.setText(activity.tradeDetail.getPayment_bank().getBank_name() + "(尾号" + cardNo.substring(cardNo.length()-4) + ")");
			break;

			
		case 1023:
			activity.toast.setIcon(R.drawable.ic_toast_error);
			activity.toast.show(activity.getString(R.string.network_failure));
			break;
			
		case 1020:
			activity.toast.show(activity.serviceData.getMessage());
			activity.bindDetails();
			break;
		case 1021:
			activity.bindDetails();
			break;
		}
	}
}
