/*
 * Parses a property details reply and signals the activity's handler with one of three outcomes.
 * It sends 0 after storing parsed details, 1020 when the server code is not 0, or the errorWhat
 * given at construction for any non-200 network result.
 */
package com.renvivex.manage.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.AssetsDetailData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 资产详细数据--异步网络访问监听器
 *
 */
class PropertyDetailsLoadListener implements NetLoadListener {

	private final int  errorWhat;
	final PropertyDetailsActivity activity;
	
	PropertyDetailsLoadListener(PropertyDetailsActivity activity,int errorWhat){
		this.activity = activity;
		this.errorWhat = errorWhat;
	}
	
	@Override
	public void onloaderListener(BackData data) {
		
		if(data.getNetResultCode() == 200){	
			
			String json = String.valueOf(data.getObject());
			
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			// serviceData is parsed first only to read the server code; the same JSON is parsed
			// again into AssetsDetailData when that code is 0.
			activity.serviceData = gson.fromJson(json, ServiceData.class);
			
			if(activity.serviceData.getCode() == 0){
				activity.assetsDetail = gson.fromJson(json, AssetsDetailData.class);
				activity.handler.sendEmptyMessage(0);
			}else
				activity.handler.sendEmptyMessage(1020);
			
		}else {
			//通知主线程处理网络错误
			activity.handler.sendEmptyMessage(errorWhat);
		}
	}

}
