/*
 * A password entry screen: a GridPasswordView receives input from an on-screen KeyBoardInputView
 * instead of the system keyboard. Its container is sized from the screen dimensions in ScreenUtil.
 * Each change to the entered password goes to PasswordChangeListener, which receives this
 * activity. The cancel text finishes the screen.
 */
package com.renvivex.manage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.passview.GridPasswordView;
import com.renvivex.manage.ui.KeyBoardInputView;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.ScreenUtil;
import com.renvivex.manage.ui.StatusBarHelper;

public class ModifyPwdActivity extends BaseActivity {
    private KeyBoardInputView keyboardView;
    private TextView cancelView;
    private GridPasswordView passwordView;
    private LinearLayout contentLayout;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_password);
        StatusBarHelper.apply(this);
        initBaseData();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_input_cancel:
                finish();
                break;
        }
    }

    @Override
    public void initBaseData() {
        loadingDialog = new LoadingDialog();
    }

    @Override
    public void initView() {
        keyboardView = (KeyBoardInputView) findViewById(R.id.kbv_board);
        cancelView = (TextView) findViewById(R.id.tv_input_cancel);
        passwordView = (GridPasswordView) findViewById(R.id.gpv_normal);
        contentLayout = (LinearLayout) findViewById(R.id.ll_input_content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout
                .getLayoutParams();
        // The width is multiplied before dividing because 4 / 5 alone is 0 in int arithmetic. A
        // 1080-wide screen gives a width of 864, and a 1920-high screen gives a top margin of 320.
        params.width = ScreenUtil.screenWidth * 4 / 5;// 密码区域的宽度为屏幕的4/5
        params.topMargin = ScreenUtil.screenHeight / 6;
        contentLayout.setLayoutParams(params);
    }

    @Override
    public void initData() {
        // Links the custom keyboard to the password grid so its keys land there. It relies on
        // initView having found both views first.
        keyboardView.setEditText(passwordView);
    }

    @Override
    public void initListener() {
        cancelView.setOnClickListener(this);
        passwordView
                .setOnPasswordChangedListener(new PasswordChangeListener(this));
    }

}
