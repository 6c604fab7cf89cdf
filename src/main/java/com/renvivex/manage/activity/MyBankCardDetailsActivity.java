/*
 * Shows the details of one MyBankCard received as the "bankcard" extra. It displays the three
 * limits, the last four card digits, the bank name and icon, and a background color chosen by the
 * card's default flag. The title-right button opens a bottom popup whose set-default, unbind and
 * cancel actions are handled by listener classes that get this activity. showRemindDialog and
 * showMessagePopup are package-private so those classes and the handler can call them. Both popups
 * dim the window through its alpha, and their dismiss listeners restore it.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.MyBankCard;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.MessagePopup;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class MyBankCardDetailsActivity extends BaseActivity {

	private ImageView backButton;
	private ImageView moreButton;
	private TextView titleView;
	private TextView limitPerPaymentView;
	private TextView limitPerDayView;
	private TextView limitPerMonthView;
	private TextView cardNumberView;
	private TextView bankNameView;
	private ImageView bankIconView;
	MyBankCard bankCard;
	/**
	 * Holds getIs_default as read in initData, where "1" marks the default card. showMorePopup
	 * reads it, so initData must have run first.
	 */
	String defaultFlag;
	ImageView defaultIcon;
	private RelativeLayout cardItemLayout;
	private TextView installDefaultView;
	private TextView cancelBindView;
	private TextView cancelView;
	PopupWindow morePopup;
	NetService netService;
	LoadingDialog loadingDialog;
	RemindDialog remindDialog;
	private MessagePopup resultPopup;
	private RelativeLayout cardLayout;
	Handler handler = new BankCardDetailsHandler(this);

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard_details);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_title_right:
			showMorePopup();
			break;
		}
	}

	@Override
	public void initBaseData() {
		bankCard = (MyBankCard) getIntent().getSerializableExtra("bankcard");
		netService = NetService.getInstance();
		loadingDialog = new LoadingDialog();
		loadingDialog.setMessage("正在加载");
	}

	@Override
	public void initView() {
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		moreButton = (ImageView) this.findViewById(R.id.iv_title_right);
		limitPerPaymentView = (TextView) this.findViewById(R.id.tv_single_limit);
		limitPerDayView = (TextView) this.findViewById(R.id.tv_single_day);
		limitPerMonthView = (TextView) this.findViewById(R.id.tv_single_mouth);
		cardNumberView = (TextView) this.findViewById(R.id.tv_bankcard_number);
		bankNameView = (TextView) this.findViewById(R.id.tv_bankcard_name);
		bankIconView = (ImageView) this.findViewById(R.id.iv_bank_icon);
		defaultIcon = (ImageView) this.findViewById(R.id.iv_card_normal);
		cardLayout = (RelativeLayout) this.findViewById(R.id.rlyt_mybankcard);
		cardItemLayout = (RelativeLayout) this
				.findViewById(R.id.rlyt_item_mybankcard);
	}

	@Override
	public void initData() {
		titleView.setText(R.string.my_bank_cards);
		moreButton.setImageResource(R.drawable.nav_more);
		limitPerPaymentView.setText(formatLimit(bankCard
				.getLimit_per_payment()));
		limitPerDayView.setText(formatLimit(bankCard.getLimit_per_day()));
		limitPerMonthView.setText(formatLimit(bankCard.getLimit_per_month()));
		// Keeps only the last four characters. For a 16-character number this is substring(12), so
		// the number must have at least four characters.
		cardNumberView.setText(bankCard.getCard_no().substring(
				bankCard.getCard_no().length() - 4));
		GradientDrawable drawable;
		defaultFlag = bankCard.getIs_default();
		// The background is cast to GradientDrawable, so this layout's background has to be a
		// shape drawable. setColor changes that drawable directly. Flag values other than "1" or
		// "0" leave both the icon and the color as the layout defines them.
		drawable = (GradientDrawable) cardItemLayout.getBackground();

		if (defaultFlag.equals("1")) {
			defaultIcon.setVisibility(View.VISIBLE);
			drawable.setColor(getResources().getColor(R.color.color_f41d2a));
		} else if (defaultFlag.equals("0")) {
			defaultIcon.setVisibility(View.GONE);
			drawable.setColor(getResources().getColor(R.color.color_0087d5));
		}
		bankNameView.setText(bankCard.getBank_name());
		ImageLoader.getInstance().displayImage(bankCard.getTrans_bank_icon(),
				bankIconView);

		cardLayout.setBackgroundColor(getResources().getColor(
				R.color.bg_produce_title));
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}

	/**
	 * Inflates a fresh view and builds a new PopupWindow on every call, so the three option views
	 * are re-found and given new listeners each time.
	 */
	private void showMorePopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_mybankcard,
				null);
		morePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		morePopup.update();
		installDefaultView = (TextView) view
				.findViewById(R.id.tv_install_default);
		cancelBindView = (TextView) view.findViewById(R.id.tv_cancel_bind);
		cancelView = (TextView) view.findViewById(R.id.tv_mycard_cancel);

		// A card that is already the default gets no set-default option.
		if (defaultFlag.equals("1")) {
			installDefaultView.setVisibility(View.GONE);
		}
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.setFocusable(true);
		morePopup.setOutsideTouchable(true);

		installDefaultView
				.setOnClickListener(new SetDefaultCardClickListener(this));
		cancelBindView.setOnClickListener(new DeleteCardClickListener(this));
		cancelView.setOnClickListener(new DismissClickListener(this));

		morePopup.update();
		// This transparent background replaces the BitmapDrawable set earlier. With focusable and
		// outside-touchable set, a tap outside dismisses the popup.
		ColorDrawable dw = new ColorDrawable(0x00);
		morePopup.setBackgroundDrawable(dw);
		LayoutParams params = getWindow().getAttributes();
		// Dims the whole window to 0.7 while the popup is up. PopupAlphaResetListener is
		// registered to undo this on dismiss.
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		morePopup.showAtLocation(backButton, Gravity.BOTTOM, 0, 0);
		morePopup.setOnDismissListener(new PopupAlphaResetListener(this));
	}

	final void showRemindDialog() {
		// The listener gets this activity, which lets it reach the dialog through the remindDialog
		// field.
		PopupCloseClickListener listener = new PopupCloseClickListener(this);
		// remindDialog belongs to this screen and is replaced with a new dialog on every call.
		remindDialog = new RemindDialog(this, listener, null);
		remindDialog.setTitleText(getString(R.string.remind));
		remindDialog.setConfirmText(AppApplication.getContext().getString(
				R.string.know));
		remindDialog.setRemindTextRes(R.string.nocancel);
		remindDialog.show();
	}

	final void showMessagePopup(String message) {
		resultPopup = new MessagePopup(this, message);
		resultPopup.update();
		ColorDrawable dw = new ColorDrawable(0x00);
		resultPopup.setBackgroundDrawable(dw);
		resultPopup.setFocusable(true);
		resultPopup.setOutsideTouchable(true);
		LayoutParams params = getWindow().getAttributes();
		// Dims more than the options popup does, to 0.5. The same params object is handed to the
		// restore listener, which receives it when the popup is dismissed.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		resultPopup
				.setOnDismissListener(new PopupLayoutRestoreListener(this,
						params));
		resultPopup.showAtLocation(backButton, Gravity.CENTER, 0, 0);

	}

	/**
	 * A limit of "0" shows 无. Any other value is parsed as a double and printed with grouping and
	 * two decimals, so "50000" becomes "50,000.00". Because the pattern has no leading zero, "0.5"
	 * becomes ".50". A value that is not a number makes Double.valueOf throw.
	 */
	private String formatLimit(String limit) {
		String text;
		if (limit.equals("0")) {
			text = "无";
		} else {
			double number = Double.valueOf(limit);
			text = new DecimalFormat("#,###.00").format(number);
		}

		return text;
	}
}
