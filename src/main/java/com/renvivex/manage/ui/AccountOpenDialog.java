/*
 * A single-button notice dialog that cannot be closed with Back or outside touches. Callers set
 * the title, message and button text before the first show. onCreate then copies those fields into
 * the inflated layout and attaches the stored listener to the button. The setters only store
 * values, so calling them after the dialog has been created does not change the views already
 * filled in.
 */
package com.renvivex.manage.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;

public class AccountOpenDialog extends Dialog {
    private String titleText;
    private String remindText;
	/**
	 * Package-visible and read only in onCreate, so assigning it before the first show changes
	 * which layout is inflated.
	 */
	int layoutRes = R.layout.dialog_account_open;
    private String confirmText;
    private View.OnClickListener confirmListener;
    private TextView titleView;
    private TextView remindView;
    private TextView confirmView;
    /**
     * Zero means unset: onCreate keeps the layout's own button color and message size while these
     * are 0.
     */
    private int confirmColor;
    private float remindTextSize;

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * The context is whatever AppApplication.getCurrentActivity returns at construction. The
     * dialog is not cancelable, so Back and outside touches do not close it; confirm does.
     */
    public AccountOpenDialog() {
        super(AppApplication.getCurrentActivity(), R.style.remind_dialog);
        // By default the button only closes the dialog.
        this.confirmListener = v -> dismiss();
		setCancelable(false);
    }

    /**
     * The given listener replaces the default dismiss, so it must close the dialog itself if that
     * is wanted.
     */
    public AccountOpenDialog(View.OnClickListener confirmListener) {
        super(AppApplication.getCurrentActivity(), R.style.remind_dialog);
        this.confirmListener = confirmListener;
		setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(layoutRes);

        titleView = (TextView) findViewById(R.id.tv_title);
        remindView = (TextView) findViewById(R.id.tv_remind);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        titleView.setText(titleText);
        remindView.setText(remindText);
        if (remindTextSize != 0) {
            remindView.setTextSize(remindTextSize);
		}
        confirmView.setText(confirmText);
        if (confirmColor != 0) {
            confirmView.setTextColor(confirmColor);
        }
        confirmView.setOnClickListener(confirmListener);


        // The message area is fixed to four fifths of ScreenUtil.screenWidth, for example 1080 * 4
        // / 5 = 864 pixels, with integer division rounding down. The params object is changed in
        // place during onCreate, before the dialog is first laid out.
        int remindWidth = ScreenUtil.screenWidth*4/5;
        ViewGroup.LayoutParams remindParams = remindView.getLayoutParams();
        remindParams.width = remindWidth;
	}
    
    @Override
    public void show() {
    	super.show();
    }
    
    @Override
    public void dismiss() {
    	super.dismiss();
    }
}
