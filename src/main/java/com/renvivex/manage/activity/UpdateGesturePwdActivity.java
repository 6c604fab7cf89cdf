/*
 * Screen for changing the gesture password. It loads the cached user info JSON and the stored
 * gesture password from SharedPrefs, and shows the user's name and avatar above a
 * GestureLockViewGroup whose events go to GestureLockListener. The bottom link acts according to
 * step. At step 0 it opens ModifyPwdActivity for request 1005. At any other step it clears the
 * selected points and sets step to 1. A 1005 result that carries backData is passed to
 * GestureHandler as message 1005 with the "pwd" string.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.GestureLockViewGroup;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 修改手势密码
 */
public class UpdateGesturePwdActivity extends BaseActivity {
	private ImageView backButton, avatarView;
	private TextView titleView, nameView;
	TextView remindView, bottomRemindView;
	/**
	 * Stays null when no user info is stored or the JSON fails to parse. initData checks for null
	 * before using it.
	 */
	private LoginData.UserInfo userInfo;
	GestureLockViewGroup gestureLockView;

	ImageLoader imageLoader;
	private List<Integer> gesturePoints = new ArrayList<Integer>();
	/**
	 * Cleared when the bottom link resets the entry at a step other than 0.
	 */
	List<Integer> selectedPoints = new ArrayList<Integer>();
	ToastView toast;
	RemindDialog hintPopup;
	/**
	 * Starts at 0. In onClick, 0 routes the bottom link to ModifyPwdActivity, and any other value
	 * resets the entry and sets step to 1.
	 */
	int step = 0;
	/**
	 * Loaded from SharedPrefs in initBaseData, with "" when nothing is stored.
	 */
	String gesturePwd = "";
	int minPointCount = 4;
	Animation shakeAnimation = null;
	BackData backData;

	/**
	 * Receives message 1005 built in onActivityResult.
	 */
	Handler handler = new GestureHandler(this);

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_gesture_pwd);
		StatusBarHelper.apply(this, getResources().getColor(R.color.white));
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void initBaseData() {
		imageLoader = ImageLoader.getInstance();
		toast = ToastView.getInstance();
		// The default "" makes an absent key read as empty, so parsing is skipped. Parse errors
		// are swallowed and leave userInfo null, which falls back to the default avatar.
		String userInfoStr = (String) SharedPrefs.get("com.renvivex.manage.userInfo", "");
		if (!userInfoStr.equals("")) {
			try {
				userInfo = new Gson().fromJson(userInfoStr, LoginData.UserInfo.class);
			} catch (Exception e) {

			}
		}
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		gesturePwd = (String) SharedPrefs.get("com.renvivex.manage.gesturePwd", "");
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		avatarView = (ImageView) findViewById(R.id.iv_header);
		nameView = (TextView) findViewById(R.id.tv_name);
		remindView = (TextView) findViewById(R.id.tv_remind);
		bottomRemindView = (TextView) findViewById(R.id.tv_remind_bottom);

	}

	@Override
	public void initData() {
		titleView.setText(getString(R.string.update_gensture_pwd));
		// The gesture view is looked up here, not in initView. initListener uses it, so initData
		// must run before initListener, as onCreate does.
		gestureLockView = (GestureLockViewGroup) findViewById(R.id.id_gesture_pwd);

		if (userInfo != null && userInfo.getReal_name() != null) {
			nameView.setText(userInfo.getReal_name());
		}
		if (userInfo != null && userInfo.getAvatar() != null) {
			// ic_user is used while loading, for an empty URI and on failure. The image is cached
			// both in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_user)
					.showImageForEmptyUri(R.drawable.ic_user).showImageOnFail(R.drawable.ic_user).cacheInMemory(true)
					.cacheOnDisc(true).build();
			imageLoader.displayImage(userInfo.getAvatar(), avatarView, options);
		} else {
			avatarView.setImageResource(R.drawable.ic_user);
		}
		remindView.setTextColor(getResources().getColor(R.color.color_666666));
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		bottomRemindView.setOnClickListener(this);
		gestureLockView.setOnGestureLockViewListener(new GestureLockListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_remind_bottom:
			// At step 0, password verification is sent to ModifyPwdActivity. Its result comes back
			// under request code 1005.
			if (step == 0) {
				startActivityForResult(new Intent(this, ModifyPwdActivity.class), 1005);
			} else {
				remindView.setText(R.string.remind_gensture);
				remindView.setTextColor(getResources().getColor(R.color.color_666666));
				// removeAll with the list itself as the argument empties it.
				selectedPoints.removeAll(selectedPoints);
				step = 1;
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1005:
			// The result is acted on only when the backData extra is present, whatever the result
			// code is.
			if (data != null && data.getSerializableExtra("backData") != null) {
				backData = (BackData) data.getSerializableExtra("backData");
				// The "pwd" string extra is passed as msg.obj, and GestureHandler receives it with
				// what = 1005.
				Message msg = new Message();
				msg.what = 1005;
				msg.obj = data.getStringExtra("pwd");
				handler.sendMessage(msg);
			}
			break;
		}
	}
}
