/*
 * Turns messages from AccountSettingActivity's network calls and pickers into updates of its
 * account rows, keyed by msg.what. The rows are children of activity.itemContainer with ids 1 to
 * 4: avatar, risk, mobile and email. Each row holds an iv_header or tv_right_txt view. One path
 * saves the profile from a response and fills all four rows. Others show an edited email, risk or
 * mobile text, preview and upload a new avatar and then fetch the profile again, or open the
 * mobile or password screens. Cases read activity fields such as backData, userInfo, imageLoader,
 * toast and loadingDialog, so these must be set before the message is sent.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.bean.Authenticate;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.CircleImageView;
import com.renvivex.manage.ui.RemindDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Built without a Looper, so handleMessage runs on the looper of the thread that creates it; view
 * updates need that to be the main thread.
 */
class AccountSettingHandler extends Handler {

	final AccountSettingActivity activity;

	AccountSettingHandler(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("CutPasteId")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 900:
			// Profile responses are applied only while a non-empty value is stored under the login
			// key; with none, the message is dropped.
			String token = (String) SharedPrefs.get(
					"com.renvivex.manage.login", "");
			if(!TextUtils.isEmpty(token)){
				BackData response = (BackData) msg.obj;
				if (response.getNetResultCode() == 200) {
					// The response is parsed twice: first as ServiceData to check the code, and
					// only for code 0 again as LoginData; any other code returns with nothing
					// changed.
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					ServiceData serviceData = gson.fromJson(response.getObject()
							.toString(), ServiceData.class);
					if (serviceData.getCode() != 0) {
						return;
					}
					// A failure anywhere below, in parsing or in a row update, is swallowed, so
					// rows already set keep their new values and the rest stay as they were.
					try {
						LoginData userBack = gson.fromJson(response.getObject()
								.toString(), LoginData.class);
						
						// A null or empty token stops here, before the user info is saved or any
						// row changes; otherwise it replaces the token in CommonParameters.
						if(userBack.getData().getToken() != null && !userBack.getData().getToken().equals("")){
							CommonParameters.getInstance().setToken(userBack.getData().getToken());
						}else {
							return;
						}
						
						SharedPrefs.put("com.renvivex.manage.userInfo", gson.toJson(userBack.getData(), LoginData.UserInfo.class));
						
						if (activity.itemContainer != null) {
							CircleImageView headerImage = (CircleImageView) activity.itemContainer.findViewById(1).findViewById(R.id.iv_header);
							if(headerImage != null){
								if(msg.obj != null){
									DisplayImageOptions options = new DisplayImageOptions.Builder()
										.showStubImage(R.drawable.ic_user)
										.showImageForEmptyUri(R.drawable.ic_user)
										.showImageOnFail(R.drawable.ic_user)
										.cacheInMemory(true)
										.cacheOnDisc(true).build();
									
									activity.imageLoader.displayImage(userBack.getData().getAvatar(), headerImage, options);
								}
							}
							
							TextView emailText = (TextView) activity.itemContainer.findViewById(4).findViewById(R.id.tv_right_txt);
							if(emailText != null){
								emailText.setTextColor(activity.getResources().getColor(R.color.color_999999));
								emailText.setText(userBack.getData().getEmail());
							}
							
							TextView risk = (TextView) activity.itemContainer.findViewById(2).findViewById(R.id.tv_right_txt);
							if(risk != null){
								risk.setText(CommonUtils.getRiskTypeName(Integer.valueOf(userBack.getData().getRisk_type())));
							}
							
							// Masking keeps chars 0–2 and everything from index 7: 13812345678
							// becomes 138 + **** + 5678 = 1381****5678; a number shorter than 7
							// chars throws and is caught below.
							TextView mobile = (TextView) activity.itemContainer.findViewById(3).findViewById(R.id.tv_right_txt);
							if(mobile != null){
								// 手机号中间四位以 **** 隐藏
								mobile.setText(new StringBuilder(userBack.getData().getMobile().substring(0, 3)).append("****").append(userBack.getData().getMobile().substring(7, userBack.getData().getMobile().length())).toString());
							}
						}
					} catch (Exception e) {
						
					}
					
				}
			}
			break;
		// Shows an email handed over as msg.obj in the email row, greyed the same way as case 900;
		// a null msg.obj changes nothing.
		case 1000:
			if(msg.obj != null){
				String email = msg.obj.toString();
				// The email is written into activity.userInfo, when one was loaded, as well as into the row.
				if (activity.userInfo != null) {
					activity.userInfo.setEmail(email);
				}
				TextView emailText = (TextView) activity.itemContainer.findViewById(4).findViewById(R.id.tv_right_txt);
				emailText.setTextColor(activity.getResources().getColor(R.color.color_999999));
				emailText.setText(email);
			}
			break;
		case 1001:
			// The loading dialog is dismissed first, so it closes on success, server error and
			// network failure alike.
			activity.loadingDialog.dismiss();
			if (msg != null) {
				BackData response = (BackData) msg.obj;
				if (response.getNetResultCode() == 200) {
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					ServiceData serviceData = gson.fromJson(response
							.getObject().toString(), ServiceData.class);
					if (serviceData.getCode() == 0) {
						Authenticate authen = gson.fromJson(response.getObject().toString(), Authenticate.class);
						// Only account_state 2 opens UpdateMibileFActivity, handing serial_no on
						// as serialNo; any other state with code 0 shows nothing.
						if (authen.getData().getAccount_state() == 2){
							Intent intent = new Intent(activity, UpdateMibileFActivity.class);
							intent.putExtra("serialNo", authen.getData().getSerial_no());
							activity.startActivity(intent);
						}
					} else {
						if (serviceData.getMessage() != null) {
							activity.toast.setIcon(R.drawable.ic_toast_error);
							activity.toast.show(serviceData.getMessage());
						}
					}
				} else {
					activity.toast.setIcon(R.drawable.ic_toast_error);
					activity.toast.show(activity.getString(R.string.network_failure));
				}
			}
			break;
		case 1002: {
			MainActivity.resetAccount = true;
			CircleImageView headerImage = (CircleImageView) activity.itemContainer.findViewById(1).findViewById(
				R.id.iv_header);
			if(headerImage != null){
				if(msg.obj != null){
					// Caching is off here and in 1003, unlike case 900, so a new avatar is decoded
					// fresh rather than taken from the memory or disk cache.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.ic_user)
						.showImageForEmptyUri(R.drawable.ic_user)
						.showImageOnFail(R.drawable.ic_user)
						.cacheInMemory(false)
						.cacheOnDisc(false).build();
					activity.imageLoader.displayImage("file://" + msg.obj.toString(), headerImage, options);
					
					activity.uploadAvatar(msg.obj.toString());
				}
			}
			
			break;
		}
		case 1003:
			activity.loadingDialog.dismiss();
			if (msg != null) {
				BackData response = (BackData) msg.obj;
				if (response.getNetResultCode() == 200) {
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					ServiceData serviceData = gson.fromJson(response.getObject().toString(), ServiceData.class);
					if (serviceData.getCode() == 0) {
						// Both caches are emptied on success, so no bitmap cached earlier, such as
						// one stored by case 900, is shown for the avatar address.
						activity.imageLoader.clearMemoryCache();
						activity.imageLoader.clearDiskCache();
						
						String avatar = serviceData.getData().toString();
						CircleImageView headerImage = (CircleImageView) activity.itemContainer.findViewById(1).findViewById(
							R.id.iv_header);
						if(headerImage != null){
							if(msg.obj != null){
								DisplayImageOptions options = new DisplayImageOptions.Builder()
									.showStubImage(R.drawable.ic_user)
									.showImageForEmptyUri(R.drawable.ic_user)
									.showImageOnFail(R.drawable.ic_user)
									.cacheInMemory(false)
									.cacheOnDisc(false).build();
								activity.imageLoader.displayImage(avatar, headerImage, options);
							}
						}
						// 重新取账户信息(900), 新头像地址随之存入账户页读取的用户信息
						CommonUtils.fetchAccountInfo(new AccountSettingCallback(activity));
					} else {
						if (serviceData.getMessage() != null) {
							activity.toast.setIcon(R.drawable.ic_toast_error);
							activity.toast.show(serviceData.getMessage());
						}
					}
				} else {
					activity.toast.setIcon(R.drawable.ic_toast_error);
					activity.toast.show(activity.getString(R.string.network_failure));
				}
			}
			break;
		case 1005:
			if (msg != null) {		
				// Unlike the other cases, the result is read from activity.backData, which must be
				// set before sending; msg.obj only carries the text passed on as pwd.
				if (activity.backData.getNetResultCode() == 200) {
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					ServiceData serviceData = gson.fromJson(activity.backData.getObject().toString(), ServiceData.class);
					if (serviceData.getCode() == 0) {
						Intent intent = new Intent(activity,UpdatePasswordActivity.class);
						intent.putExtra("pwd", msg.obj.toString());
						activity.startActivity(intent);
					} else {
						activity.alertDialog = new RemindDialog(new ForgetPasswordLaunchListener(this),new RetryPasswordListener(this));
						activity.alertDialog.setRemindText(activity.getString(R.string.pay_error));
						activity.alertDialog.setCancelText(activity.getString(R.string.retry));
						activity.alertDialog.setConfirmText(activity.getString(R.string.forget));
						activity.alertDialog.show();
					}
				} else {
					activity.toast.setIcon(R.drawable.ic_toast_error);
					activity.toast.show(activity.getString(R.string.network_failure));
				}
			}
			break;
		// Cases 1006 and 1007 put msg.obj's text into the risk and mobile rows as given; no
		// masking is applied here, unlike case 900.
		case 1006:
  			if (msg.obj != null) {
  				TextView riskText   = (TextView) activity.itemContainer.findViewById(2).findViewById(
  					R.id.tv_right_txt);
  				riskText.setText(msg.obj.toString());
  			}
			break;
		case 1007:
  			if (msg.obj != null) {
  				TextView mobileText   = (TextView) activity.itemContainer.findViewById(3).findViewById(
  					R.id.tv_right_txt);
  				mobileText.setText(msg.obj.toString());
  			}
			break;
		}
	}

}
