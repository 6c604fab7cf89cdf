/*
 * Shows the stored user's avatar, name and risk type, and starts the risk test. The user info is
 * parsed from JSON kept in SharedPrefs under the userInfo key. The test button opens
 * RiskTestHtmlActivity for a result. A returned Intent's type and answer are then sent to the
 * server in a GET, and RiskAssessmentLoadListener gets the reply together with this activity.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 风险评估
 *
 */
public class RiskAssessmentActivity extends BaseActivity {

	    private NetService netService;
	    private ImageView backView;
	    private TextView titleView;
	    TextView riskTypeView;
	    private ImageView avatarView;
	    private TextView userNameView;
	    private Button testButton;
	    LoadingDialog loadingDialog;
	    /**
	     * Stays null when nothing is stored or the JSON fails to parse; initData then leaves the
	     * header views as laid out.
	     */
	    LoginData.UserInfo userInfo;
	    ImageLoader imageLoader;
	    Handler handler = new RiskAssessmentHandler(this);
	    
	    @SuppressLint("InlinedApi")
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_risk_assessment);
	        // 设置沉浸式通知栏
	        StatusBarHelper.apply(this);
	        initBaseData();
	        initView();
	        initData();
	        initListener();
	    }

	    @Override
	    public void initBaseData() { 
	    	 String jsonStr = (String) SharedPrefs.get("com.renvivex.manage.userInfo", "");
	 		 imageLoader = ImageLoader.getInstance();
	 		 netService = NetService.getInstance();
	 		 loadingDialog = new LoadingDialog();
	    	 // Parsing runs only when something is stored; parse errors are swallowed and leave
	    	 // userInfo null.
	    	 if (!jsonStr.equals("")) {
	 			Gson gson = new Gson();
	 			try {
	 				userInfo = gson.fromJson(jsonStr, LoginData.UserInfo.class);
	 			} catch (Exception e) {

	 			}
	 		}
	    }

	    @Override
	    public void initView() {
	    	backView = (ImageView) findViewById(R.id.iv_back);
			titleView = (TextView) findViewById(R.id.tv_title);
			avatarView = (ImageView) findViewById(R.id.iv_header);
			userNameView = (TextView) findViewById(R.id.tv_user_name);
			riskTypeView = (TextView) findViewById(R.id.tv_risk_type);
			testButton = (Button) findViewById(R.id.btn_test);
	    }

	    @Override
	    public void initData() {
	        titleView.setText(getString(R.string.risk_assessment_title));
	        if (userInfo != null) {
	        	if (userInfo.getAvatar() != null) {
					// The avatar URL goes through ImageLoader with the default user icon as
					// placeholder, empty-URI image and failure image, cached in memory and on
					// disk; a null URL sets the icon directly.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showStubImage(R.drawable.ic_user)
							.showImageForEmptyUri(R.drawable.ic_user)
							.showImageOnFail(R.drawable.ic_user).cacheInMemory(true)
							.cacheOnDisc(true).build();
					imageLoader.displayImage(userInfo.getAvatar(), avatarView, options);
				} else {
					avatarView.setImageResource(R.drawable.ic_user);
				}
				userNameView.setText(userInfo.getReal_name());
				// risk_type is turned into an int and mapped to a display name, and 型 is appended.
				riskTypeView.setText(CommonUtils.getRiskTypeName(Integer.valueOf(userInfo.getRisk_type()).intValue()) + "型");
			}
	    }

	    @Override
	    public void initListener() {
	    	backView.setOnClickListener(this);
			testButton.setOnClickListener(this);
	    }

	    @Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_test: //开始测评
				Intent intent = new Intent();
				intent.putExtra("title", getString(R.string.risk_assessment_title));
				intent.setClass(RiskAssessmentActivity.this, RiskTestHtmlActivity.class);
				// onActivityResult does not check requestCode or resultCode; any result that
				// carries data is submitted.
				startActivityForResult(intent, 1001);
				break;
		
			}
	    }

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Leaving the test page by the back button gives null data, so nothing is submitted.
			if (data != null) {
		        submitAssessment(data.getStringExtra("type"), data.getStringExtra("answer"));
			}
		}
		
		
		
		
		/**
		 * 风险评测
		 * @param level
		 * @param answer
		 */
		private void submitAssessment(String level, String answer) {
			// Level and answer are sent just as the test page returned them, null included.
			loadingDialog.show();
			netService.clearParams();
			netService.setParams("level", level);
			netService.setParams("risk_answer", answer);
			netService.setHttpMethod("GET");
			netService.setUrl("https://api.example/risk/assessment");
			netService.loader(new RiskAssessmentLoadListener(this));
		}
		
		@Override
		public void onResume(){
			super.onResume();
			com.a.a.b.a("RiskAssessment");
			com.a.a.b.b(this);
		}
		@Override
		public void onPause(){
			super.onPause();
			com.a.a.b.b("RiskAssessment");
			com.a.a.b.a(this);
		}
	    
}
