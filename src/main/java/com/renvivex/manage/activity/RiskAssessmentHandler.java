package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.storage.SharedPrefs;

/**
 * 风险类型-异步处理器
 * @className ：RiskAssessmentHandler
 */
class RiskAssessmentHandler extends Handler {
	
	final RiskAssessmentActivity activity;
	RiskAssessmentHandler(RiskAssessmentActivity activity){
		 this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		BackData backData;
		ServiceData serviceData;
		Gson gson;
		switch (msg.what) {
		case 1000:
			
			// The loading dialog is dismissed first, on every outcome. A null obj, a non-200
			// status or a non-zero code shows nothing.
			activity.loadingDialog.dismiss();
			
			if (msg.obj != null) {
				
				backData = (BackData) msg.obj;

				if (backData.getNetResultCode() == 200) {
					
					gson = new GsonBuilder().disableHtmlEscaping().create();
					serviceData = gson.fromJson(backData.getObject().toString(), ServiceData.class);
					
					if (serviceData.getCode() == 0) {
						
						// The data arrives as a Double and is truncated with intValue, so 3.0
						// becomes 3.
						Double riskType = (Double) serviceData.getData(); // 风险类型
						
						// The cached user info is rewritten so the new risk type is stored along
						// with the rest of it; stored info that could not be read is left as it is.
						if (activity.userInfo != null) {
							activity.userInfo.setRisk_type(String.valueOf(riskType.intValue())); // 风险类型
							SharedPrefs.put("com.renvivex.manage.userInfo", gson.toJson(activity.userInfo, LoginData.UserInfo.class));// 重新写入用户数据
						}
						activity.riskTypeView.setText(CommonUtils.getRiskTypeName(riskType.intValue())+ "型");// 风险类型
						
						MainActivity.resetAccount = true;

						Intent intent = new Intent();
						// Receivers of this action get business 2 and the risk type name.
						intent.setAction("com.renvivex.update_header");
						//设置类型
						intent.putExtra("business", 2);
						// 设置当前类型
						intent.putExtra("riskType",CommonUtils.getRiskTypeName(riskType.intValue()));
						//发送广播
						activity.sendBroadcast(intent);
					}
				}
			}
			break;
		}
	}
}
