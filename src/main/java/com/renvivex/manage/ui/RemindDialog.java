/*
 * A confirm/cancel prompt dialog that cannot be dismissed with Back or outside touches. The
 * constructors fix the context and the two click listeners. The setters only record text, colors,
 * sizes, the icon and flags, and onCreate applies them all when the dialog is first created, so
 * configuration has to happen before the first show. The cancel button and its divider appear only
 * when a cancel listener was given. Neither button closes the dialog unless its listener does so.
 */
package com.renvivex.manage.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;

public class RemindDialog extends Dialog {
    private String titleText;
    private String remindText;
	/**
	 * Package-visible and read only in onCreate, so assigning it before the first show swaps the
	 * inflated layout.
	 */
	int layoutRes = R.layout.dialog_remind;
    private String confirmText;
    private View.OnClickListener confirmListener;
    private TextView titleView;
    private TextView remindView;
    private TextView confirmView;
    /**
     * For the int and float settings here, 0 means unset. onCreate then keeps the layout's value
     * for the message color and the text sizes, and uses color_007aff for the confirm and cancel
     * colors.
     */
    private int confirmColor;
    private float remindTextSize;
    private float confirmTextSize;
	/**
	 * When true, the title view is hidden after its text has been set.
	 */
	private boolean hideTitle;
	private int remindColor;
	private int cancelColor;
    
    private TextView cancelView;
    private String cancelText;
    private View.OnClickListener cancelListener;
	/**
	 * When true, onCreate left-aligns the message text.
	 */
	private boolean remindLeft = false;
	private ImageView iconView;
	/**
	 * While this is 0 the icon view stays as the layout defines it. Any other value makes the icon
	 * visible and shows that image.
	 */
	private int iconRes;

    /**
     * With no listeners, the confirm button has no click action and the cancel button is hidden.
     */
    public RemindDialog() {
        super(AppApplication.getCurrentActivity(), R.style.remind_dialog);
		setCancelable(false);
    }

	/**
	 * The only constructor that takes an explicit context; the others use
	 * AppApplication.getCurrentActivity.
	 */
	public RemindDialog(Context context, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		super(context, R.style.remind_dialog);
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
		setCancelable(false);
	}

	public RemindDialog(View.OnClickListener confirmListener) {
        super(AppApplication.getCurrentActivity(), R.style.remind_dialog);
        this.confirmListener = confirmListener;
		setCancelable(false);
    }

    public RemindDialog(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        super(AppApplication.getCurrentActivity(), R.style.remind_dialog);
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
		setCancelable(false);
    }

    /**
     * A confirm callback for callers that do not need the clicked View.
     */
    public interface buttonOkInterface {
        void onButtonClick();
    }

    /**
     * Wraps the callback in a click listener and delegates to the single-listener constructor, so
     * this dialog has no cancel button.
     */
    public RemindDialog(final buttonOkInterface okInterface) {
        this(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okInterface.onButtonClick();
            }
        });
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

	public void setRemindTextSize(float remindTextSize) {
		this.remindTextSize = remindTextSize;
	}

	public void setConfirmTextSize(float confirmTextSize) {
		this.confirmTextSize = confirmTextSize;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}
	
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }
    
    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;

    }
    
    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setRemindColor(int remindColor) {
        this.remindColor = remindColor;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setHideTitle(boolean hideTitle) {
		this.hideTitle = hideTitle;
	}
 
   /**
    * Resolves the string right away through the application context rather than in onCreate. This
    * call and setRemindText overwrite each other, and whichever runs last wins.
    */
   public void setRemindTextRes(int res) {
        this.remindText = AppApplication.getContext().getString(res);
    }

    @Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(layoutRes);

        titleView = (TextView) findViewById(R.id.tv_title);
        iconView = (ImageView) findViewById(R.id.iv_redmind);
        remindView = (TextView) findViewById(R.id.tv_remind);
        if(remindLeft && remindView != null){
        	remindView.setGravity(Gravity.LEFT);
        }
        if(remindColor != 0) {
            remindView.setTextColor(remindColor);
        }
		cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        // Without a cancel listener the dialog becomes single-button: the cancel view and the
        // line_middle divider are set to GONE, so they take no space.
        if (cancelListener == null) {
            cancelView.setVisibility(View.GONE);
            findViewById(R.id.line_middle).setVisibility(View.GONE);
		}else {
            cancelView.setText(cancelText);
            if (cancelColor != 0) cancelView.setTextColor(cancelColor);
            else cancelView.setTextColor(AppApplication.getContext().getResources().getColor(R.color.color_007aff));
            cancelView.setOnClickListener(cancelListener);
        }

        if (iconRes != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconRes);
        }

        titleView.setText(titleText);
		if (hideTitle) {
            titleView.setVisibility(View.GONE);
        }
        remindView.setText(remindText);
        if(remindTextSize != 0){
            remindView.setTextSize(remindTextSize);
		}
        confirmView.setText(confirmText);
        if(confirmColor != 0){
            confirmView.setTextColor(confirmColor);
        }else {
        	confirmView.setTextColor(AppApplication.getContext().getResources().getColor(R.color.color_007aff));
		}
        if(confirmTextSize != 0){
            confirmView.setTextSize(confirmTextSize);
		}
        confirmView.setOnClickListener(confirmListener);


        // The message width is four fifths of ScreenUtil.screenWidth, for example 720 * 4 / 5 =
        // 576 pixels. The params object is changed in place before the first layout.
        int remindWidth = ScreenUtil.screenWidth*4/5;
        ViewGroup.LayoutParams remindParams = remindView.getLayoutParams();
        remindParams.width = remindWidth;
		
	}
	
	public void setRemindLeft(boolean remindLeft) {
		this.remindLeft = remindLeft;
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
