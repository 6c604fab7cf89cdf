/*
 * Applies the document type picked on the wheel to the registration form. It closes the picker
 * popup and turns the wheel position into a one-based index. That index is then mapped to a
 * certType code, a label, an input hint and a maximum input length on the activity.
 */
package com.renvivex.manage.activity;

import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.ui.WheelView;

/**
 * 选择证件类型监听器
 * @className ：RegisterCertTypeClickListener
 */
class RegisterCertTypeClickListener implements View.OnClickListener {
	
	private final WheelView wheelView;
	final RegisterActivity activity;
	
	RegisterCertTypeClickListener(RegisterActivity activity,WheelView wheelView) {
		this.activity = activity; 
		this.wheelView =wheelView;
	}
	
	@Override
	public void onClick(View v) {

		if(activity.credentialsPopup.isShowing())
			activity.credentialsPopup.dismiss();

		// getSeletedIndex is zero-based, so adding one gives certTypeIndex; for example, wheel
		// position 0 becomes index 1, the ID card branch.
		activity.certTypeIndex = wheelView.getSeletedIndex()+1;
		
		if(activity.certTypeIndex == 1){
			// For indexes 1 to 7, certType is always one more than certTypeIndex, so index 1 gives
			// code 2 and index 7 gives code 8.
			activity.certType =2;
			activity.certNameText.setText(activity.getString(R.string.input_id_card));// 设置证件名称
			activity.credentialsEdit.setHint(activity.getString(R.string.input_id_remind_login));
			// The ID card entry is capped at 18 characters, while every other document type below
			// allows up to 100.
			activity.credentialsEdit.setMaxLen(18);
		}else if(activity.certTypeIndex == 2){
			activity.certType =3;
			activity.certNameText.setText(activity.getString(R.string.passport));// 设置证件名称
			activity.credentialsEdit.setHint(activity.getString(R.string.input_account_passport));
			activity.credentialsEdit.setMaxLen(100);
		}else if(activity.certTypeIndex == 3){
			activity.certType =4;
			activity.certNameText.setText(activity.getString(R.string.military_officer));// 设置证件名称
			activity.credentialsEdit.setHint(activity.getString(R.string.input_account_officer));
			activity.credentialsEdit.setMaxLen(100);
		}else if(activity.certTypeIndex == 4){
			activity.certType =5;
			activity.certNameText.setText(activity.getString(R.string.card_soldiers));// 设置证件名称
			activity.credentialsEdit.setHint(activity.getString(R.string.input_account_soldier));
			activity.credentialsEdit.setMaxLen(100);
		}else if(activity.certTypeIndex == 5){
			activity.certType =6;
			activity.certNameText.setText(activity.getString(R.string.jing_guanzheng));// 设置证件名称
			activity.credentialsEdit.setHint(activity.getString(R.string.input_account_jingguan));
			activity.credentialsEdit.setMaxLen(100);
		}else if(activity.certTypeIndex == 6){
			activity.certType =7;
			activity.certNameText.setText(activity.getString(R.string.hukou));// 设置证件名称
			activity.credentialsEdit.setHint(activity.getString(R.string.input_account_hukou));
			activity.credentialsEdit.setMaxLen(100);
		}else if(activity.certTypeIndex == 7){
			activity.certType =8;
			activity.certNameText.setText(activity.getString(R.string.civilian_card));// 设置证件名称
			activity.credentialsEdit.setHint(activity.getString(R.string.input_account_wenzhi));
			activity.credentialsEdit.setMaxLen(100);
		}else{
			activity.certType =2;
			activity.certNameText.setText(activity.getString(R.string.input_id_card));// 设置证件名称
			activity.credentialsEdit.setHint(activity.getString(R.string.input_id_remind_login));
			activity.credentialsEdit.setMaxLen(18);
		}
	}
}
