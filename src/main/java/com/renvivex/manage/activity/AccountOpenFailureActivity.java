/*
 * Shows the result screen for a failed account opening. The failure text comes from the launching
 * Intent, either as a ready message or built from the passed account's bank details. The screen
 * offers a back button, a retry that restarts registration, and a call to customer service.
 * onCreate runs initBaseData, initView, initData and initListener in that order, because initData
 * reads the extras loaded by the first step and writes into the views found by the second. All
 * clicks go to the single onClick, keyed by view id.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.AccountInfo;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.format.CommonUtils;

public class AccountOpenFailureActivity extends BaseActivity {

    private ImageView backIcon;
    private TextView titleView, remindView;
    private LinearLayout phoneLayout;
    private Button againButton;
    private AccountInfo accountInfo;
    private String remindMessage;

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_failure);
        StatusBarHelper.apply(this, getResources().getColor(R.color.white));
        initBaseData();
        initView();
        initData();
        initListener();

    }

    @Override
    public void initBaseData() {
        // Both extras may be absent; initData checks each for null before using it.
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("accountInfo");
        remindMessage = getIntent().getStringExtra("remindMessage");

    }

    @Override
    public void initView() {
        // 获取控件对象
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        remindView = (TextView) findViewById(R.id.tv_remind);// 提示信息
        againButton = (Button) findViewById(R.id.btn_again_open);// 再次开户按钮
        phoneLayout = (LinearLayout) findViewById(R.id.llyt_phone);// 客服电话

    }

    @Override
    public void initData() {
        titleView.setText(getString(R.string.open_failure));
        // A non-empty remindMessage takes precedence; otherwise the text is built from
        // accountInfo, and if neither is present the reminder keeps its layout text.
        if (remindMessage != null && remindMessage.length() > 0) {
            remindView.setText(remindMessage);
        } else {
            if (accountInfo != null) {
                // Only the last four characters of the bank account are shown, so the account
                // string must be at least four characters long; for a 16-character account,
                // substring(12, 16) gives its tail.
                remindView.setText("开户信息验证未能通过.请确保您提交的开户信息与您要绑定的" + accountInfo.getBankNo() + "银行的银行卡（尾号" + accountInfo.getBankAccount().substring((accountInfo.getBankAccount().length() - 4), accountInfo.getBankAccount().length()) + "）的开卡身份信息是一致的。");
            }
        }

    }

    @Override
    public void initListener() {
        // 添加点击事件
        backIcon.setOnClickListener(this);
        againButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_again_open:
                // The three finishActivitiesContaining calls run before RegisterActivity starts,
                // and finish() then drops this screen, so going back from the new registration
                // does not return here.
                AppApplication.instance.finishActivitiesContaining("TransationPwdActivity");
                AppApplication.instance.finishActivitiesContaining("RegisterActivity");
                AppApplication.instance.finishActivitiesContaining("PaymentMethodActivity");
                intent = new Intent();
                intent.setClass(AccountOpenFailureActivity.this, RegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.llyt_phone:
                CommonUtils.callServicePhone(this);
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause so each visit is opened and closed under the
        // same name.
        AnalyticsAgent.onPageStart("RegisterFail");
        AnalyticsAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("RegisterFail");
        AnalyticsAgent.onPause(this);
    }
}
