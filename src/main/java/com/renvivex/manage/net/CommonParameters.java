/*
 * Holds request parameters shared across network calls in a lazily created singleton: app key,
 * secret, source tag, device ID, login token and a timestamp. getInstance refreshes the timestamp
 * on every call, so callers should fetch the instance just before building each request. The
 * device ID comes from the telephony service through the application context.
 */
package com.renvivex.manage.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.renvivex.manage.app.AppApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonParameters 
{
	public static CommonParameters instance;
	private String appKey = "YOUR_APP_KEY";
	private String appSecret = "YOUR_APP_SECRET";
	private String source = "2_201605051012";
	private String token;
	private String timeStamp;
	/**
	 * Evaluated when the instance is created, so AppApplication.getContext() must already return a
	 * context by then.
	 */
	private String eid = getDeviceId();

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getSource() {
		return source;
	}

	public String getToken() {
		return token;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public static CommonParameters getInstance() {
		if (instance == null) {
			instance = new CommonParameters();
		}
		// The timestamp is set on every access, not only when the instance is created.
		instance.timeStamp = getTimeStr();
		return instance;
	}

	public void init() {
		appKey = "YOUR_APP_KEY";
		appSecret = "YOUR_APP_SECRET";
		source = "2_201605051012";
		eid = getDeviceId();
		instance.timeStamp = getTimeStr();
	}

	/** 
	* @Description: 生成时间戳字符串,格式为yyyyMMddHHmmss 
	*/  
	 
	@SuppressLint("SimpleDateFormat")   
	private static String getTimeStr() {
		// Produces a 14-digit string of year, month, day, 24-hour hour, minute and second in that
		// order, in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	// 获取设备串号
	private String getDeviceId() {
		String Did = null;
		TelephonyManager telephonyManager = (TelephonyManager) AppApplication
				.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		Did = telephonyManager.getDeviceId();
		telephonyManager.getSimSerialNumber();

		// Falls back to a fixed literal when the telephony service returns no device ID, so the
		// returned value is never null.
		return Did == null ? "123456789" : Did;
	}
}
