/*
 * Confirmation step of a purchase. It receives the BuyProductToConfirmEntity under "buy_confirm"
 * and asks for the trade fee for that product, card, amount and trade type. A listener built with
 * this activity then passes the reply to showConfirmInfo. Confirm opens InputPasswordActivity for
 * a result, and onActivityResult sends each result code to the accept, error or progress screen, a
 * fee refetch, an exit from the purchase flow, or a payment-error dialog.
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

import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.BuyProductToConfirmEntity;
import com.renvivex.manage.bean.BuyStatusEntity;
import com.renvivex.manage.bean.TransationFeeEntity;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
*@dest:基金购买确认界面
*/
public class ProductBuyConfirmActivity extends BaseActivity 
{
	BuyProductToConfirmEntity confirmEntity;
	private  BuyStatusEntity buyStatus;
	private LoadingDialog loadingDialog;
	ToastView tipToast;
	TransationFeeEntity feeEntity;
	RemindDialog errorDialog;
	private ImageView backButton;
	private TextView titleView;
	private TextView confirmNameView;
	private TextView bankNameView;
	private ImageView bankIconView;
	private TextView numberView;
	private TextView processView;
	private Button confirmButton;
	
	/**
	 * The choice made in the error dialog (1 forgot password, 2 enter it again) starts at zero.
	 */
	Handler handler=new ProductBuyConfirmHandler(this);
	int dialogChoice=0;

	@SuppressLint("InlinedApi") @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_confirm);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.bt_confirm_buy:
			Intent intent=new Intent();
			intent.putExtra("buy_confirm", confirmEntity);
			// Passes the entity on, with isBuy set to true, for the password screen to act on.
			intent.putExtra("isBuy", true);
			intent.setClass(this, InputPasswordActivity.class);
			startActivityForResult(intent, 0);
			break;

		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initBaseData() 
	{
		loadingDialog=new LoadingDialog();
		confirmEntity=(BuyProductToConfirmEntity) getIntent().
				getSerializableExtra("buy_confirm");
		tipToast=new ToastView(this);
	}

	@Override
	public void initView() 
	{
		backButton=(ImageView) findViewById(R.id.iv_back);
		titleView=(TextView) findViewById(R.id.tv_title);
		confirmNameView=(TextView) findViewById(R.id.tv_confirm_name);
		numberView=(TextView) findViewById(R.id.tv_confirm_number);
		processView=(TextView) findViewById(R.id.tv_confirm_process);
		bankNameView=(TextView) findViewById(R.id.tv_bank_name);
		bankIconView=(ImageView) findViewById(R.id.iv_bank_icon);
		confirmButton=(Button) findViewById(R.id.bt_confirm_buy);
	}

	@Override
	public void initData() 
	{
		// The views stay empty until the fee reply reaches showConfirmInfo.
		fetchFee();
	}

	@Override
	public void initListener() 
	{
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	private void fetchFee()
	{
		showLoading();
		// The shared NetService is reset before use. The card number is sent as trade_account_no,
		// and numeric fields become strings through concatenation with "".
		NetService netService=NetService.getInstance();
		netService.setHttpMethod("GET");
		netService.clearParams();
		netService.setParams("product_code", confirmEntity.product_code);
		netService.setParams("trade_account_no", confirmEntity.bankentity.card_no);
		netService.setParams("amount", confirmEntity.amount+"");
		netService.setParams("trade_type", confirmEntity.trade_type+"");
		netService.setUrl("https://api.service.example/trade/fee");
		netService.loader(new TransactionFeeListener(this));
	}
	
	/**
	 * Fills the screen from the entity and the fee reply. The bank line shows the name plus the
	 * card-number tail, and fee.data is shown as the processing text.
	 */
	final void showConfirmInfo(TransationFeeEntity fee) 
	{
		titleView.setText(getString(R.string.buy_in));
		confirmNameView.setText(confirmEntity.product_name);
		DisplayImageOptions options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defaults)
		.showImageOnFail(R.drawable.defaults_fails).cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY).build();
		ImageLoader.getInstance().
		displayImage(confirmEntity.bankentity.bank_icon, bankIconView,options);
		bankNameView.setText(confirmEntity.bankentity.bank_name+"(尾号"+
				CommonUtils.getCardTailNumber(confirmEntity.bankentity.card_no)+")");
		numberView.setText(confirmEntity.amount+"元");
		processView.setText(fee.data);
	}
	
	@Override
	protected void onDestroy() 
	{
		feeEntity=null;
		confirmEntity=null;
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Intent intent=new Intent();
		// Result 1: a status code of 0 goes to the accept screen, and any other code goes to the
		// error screen, both carrying the status. Codes with no branch do nothing.
		if (resultCode==1) 
		{
			buyStatus=(BuyStatusEntity) data.getSerializableExtra("buy_status");
			if (buyStatus.code==0) 
			{
				intent.putExtra("buy_status", buyStatus);
				intent.setClass(ProductBuyConfirmActivity.this, TransationAcceptActivity.class);
				startActivity(intent);
			}
			else 
			{
				intent.putExtra("buy_status", buyStatus);
				intent.setClass(ProductBuyConfirmActivity.this, TransationErrorActivity.class);
				startActivity(intent);
			}
		}
		else if (resultCode==2) 
		{
			fetchFee();
		}
		else if (resultCode==3) 
		{
			// Finishes the risk warning and purchase screens as well, so the whole buy flow closes
			// at once.
			AppApplication.instance.finishActivitiesContaining("ProductRiskWarnActivity");
			AppApplication.instance.finishActivitiesContaining("ProductBuyActivity");
			finish();
		}
		else if(resultCode==4)
		{
			tipToast.setIcon(R.drawable.ic_toast_error);
			tipToast.show(getString(R.string.network_failure));
		}
		//跳转到交易进度查询界面
		else if(resultCode==5)
		{
			intent.setClass(ProductBuyConfirmActivity.this, TransationProgressActivity.class);
			startActivity(intent);
		}
		else if (resultCode==6) 
		{
			showErrorDialog();
		}
		else if (resultCode==7) 
		{
			String serialNo=data.getStringExtra("service_message");
			buyStatus=new BuyStatusEntity();
			// Relies on a fresh BuyStatusEntity having a non-null data object. The serial number
			// comes from the "service_message" extra.
			buyStatus.data.serial_no=serialNo;
			intent.putExtra("buy_status", buyStatus);
			intent.setClass(ProductBuyConfirmActivity.this, TransationErrorActivity.class);
			startActivity(intent);
		}
	}
	
	@SuppressLint("ResourceAsColor") 
	private void showErrorDialog()
	{	
		// The same intent goes to the dismiss listener. The cancel button reads as retry and the
		// confirm button as forgot password. Touching outside cannot close the dialog, so one of
		// the buttons must be used.
		final Intent intent=new Intent();
		errorDialog=new RemindDialog(this, new ForgetPasswordClickListener(this), new InputPasswordClickListener(this));
		errorDialog.setOnDismissListener(new ConfirmDialogDismissListener(this, intent));
		errorDialog.setHideTitle(true);
		errorDialog.setRemindText(getString(R.string.pay_error));
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.setCancelText(getString(R.string.retry));
		errorDialog.setCancelColor(getResources().getColor(R.color.color_067cff));
		errorDialog.setConfirmText(getString(R.string.forget));
		errorDialog.setConfirmColor(getResources().getColor(R.color.color_067cff));
		errorDialog.show();
	}

	final void jumpToLogin()
	{
		// Sets MainActivity.resetFinances, then opens login for a result with request code 0.
		MainActivity.resetFinances=true;
		Intent intent=new Intent();
		intent.putExtra("isJump", false);
		intent.putExtra("result", true);
		intent.setClass(ProductBuyConfirmActivity.this, LoginPwdAcivity.class);
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		com.a.a.b.a("BuyConfirm");
		com.a.a.b.b(this);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		com.a.a.b.b("BuyConfirm");
		com.a.a.b.a(this);
	}
	
	public void showLoading()
	{
		// The guard keeps repeated calls from showing the dialog twice.
		if (!loadingDialog.isShowing()) 
		{
			loadingDialog.setMessage("加载中...");
			loadingDialog.show();
		}
		
	}
	
	public void hideLoading()
	{
		if (loadingDialog.isShowing()) 
		{
			loadingDialog.dismiss();
		}
	}

}
