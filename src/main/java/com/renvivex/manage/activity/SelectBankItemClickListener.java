/*
 * Returns the tapped bank to the calling screen. The item is read from the list adapter by
 * position and placed in the result under "bank" with code 101, and then the screen finishes.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvivex.manage.bean.BankInfo;

/**
 * 返回所选中的银行项
 * @className ：SelectBankItemClickListener
 */
class SelectBankItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelectBankAcivity activity;
	SelectBankItemClickListener(SelectBankAcivity activity){
		this.activity = activity;
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		BankInfo bankInfo =(BankInfo) parent.getAdapter().getItem(position);
		
		// A null item is ignored, keeping the screen open.
		if(bankInfo != null){
			
			Intent intent = new Intent();
			intent.putExtra("bank",bankInfo);
			activity.setResult(101, intent);
			activity.finish();
		}
	}
}
