/*
 * Warns a buyer whose stored risk profile is below the product's risk level, then lets them go on
 * to buy or retake the risk assessment. The product item and pay limit arrive as intent extras.
 * The same extras are passed to the buy screen when the user continues. Retaking starts an HTML
 * assessment for a result with request code 1001. The returned type and answer are sent as a GET
 * through the shared NetService, and RiskWarnListener handles the reply.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.bean.ProductDetailItemEntity;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

public class ProductRiskWarnActivity
  extends BaseActivity
{
  LinearLayout againLayout;
  Button knowWarnButton;
  LoadingDialog loadingDialog;
  LoginData.UserInfo userInfo;
  private ImageView backIcon;
  private TextView titleView;
  TextView productTypeView;
  TextView riskContentView;
  ImageView riskIcon;
  ProductDetailItemEntity productDetailItem;
  private TextView againTestView;
  private NetService netService;
  Handler handler = new RiskWarnHandler(this);
  private String payLimit;
  ToastView toast;
  
  /**
   * Maps the five codes "0","4","1","3","2" to risk names, in low to high order. The red span
   * starts right after the intro and covers exactly the risk name. Example: an intro of 20
   * characters and a 3-character name give a span over characters 20 to 23.
   */
  private SpannableString buildRiskMessage()
  {
    String intro = "您即将购买" + productDetailItem.product_name + ",该产品的风险等级为";
    String riskName = null;
    if (productDetailItem.risk_level.equals("0")) {
      riskName = getString(R.string.low_risk);
    } else if (productDetailItem.risk_level.equals("4")) {
      riskName = getString(R.string.medium_low_risk);
    } else if (productDetailItem.risk_level.equals("1")) {
      riskName = getString(R.string.medium_risk);
    } else if (productDetailItem.risk_level.equals("3")) {
      riskName = getString(R.string.medium_high_risk);
    } else if (productDetailItem.risk_level.equals("2")) {
      riskName = getString(R.string.high_risk);
    }
    SpannableString message = new SpannableString(intro + riskName + ",超出了您的风险承受能力,如果你选择继续,则视为您愿意承担该产品的风险。");
    // Highlight the risk level in red
    message.setSpan(new ForegroundColorSpan(Color.RED), intro.length(), intro.length() + riskName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return message;
  }
  
  @Override
  public void initBaseData()
  {
    productDetailItem = ((ProductDetailItemEntity)getIntent().getSerializableExtra("product_detail_item"));
    payLimit = getIntent().getStringExtra("pay_limit");
    netService = NetService.getInstance();
    // One dialog is created here and reused by every assessment submission.
    loadingDialog = new LoadingDialog();
    toast = ToastView.getInstance();
  }
  
  /**
   * Parameters are cleared first because NetService is shared with other screens. The dialog is
   * shown here but not dismissed in this method.
   */
  private void submitAssessment(String level, String answer)
  {
    loadingDialog.show();
    netService.clearParams();
    netService.setParams("level", level);
    netService.setParams("risk_answer", answer);
    netService.setHttpMethod("GET");
    netService.setUrl("https://api.service.example/risk/assessment");
    netService.loader(new RiskWarnListener(this));
  }
  
  @Override
  public void initData()
  {
    // The user must be loaded before the profile line is set. With no stored user, a fixed default
    // type name is shown.
    loadUserInfo();
    titleView.setText(getString(R.string.buy_in));
    riskContentView.setText(buildRiskMessage());
    if (userInfo != null)
    {
      productTypeView.setText(CommonUtils.getRiskTypeName(Integer.valueOf(userInfo.getRisk_type()).intValue()) + "型");
      return;
    }
    productTypeView.setText("安全型");
  }
  
  @Override
  public void initListener()
  {
    backIcon.setOnClickListener(this);
    knowWarnButton.setOnClickListener(this);
    againTestView.setOnClickListener(this);
  }
  
  @Override
  public void initView()
  {
    backIcon = ((ImageView)findViewById(R.id.iv_back));
    titleView = ((TextView)findViewById(R.id.tv_title));
    productTypeView = ((TextView)findViewById(R.id.tv_product_type));
    riskContentView = ((TextView)findViewById(R.id.tv_risk_content));
    riskIcon = ((ImageView)findViewById(R.id.iv_risk_icon));
    knowWarnButton = ((Button)findViewById(R.id.bt_know_warn));
    againLayout = ((LinearLayout)findViewById(R.id.ll_again));
    againTestView = ((TextView)findViewById(R.id.tv_again_test));
  }
  
  /**
   * A missing value or a JSON parse error leaves userInfo null, and the exception is swallowed.
   */
  public void loadUserInfo()
  {
    userInfo = null;
    String userInfoJson = (String)SharedPrefs.get("com.renvivex.manage.userInfo", "");
    if (!userInfoJson.equals("")) {
      try
      {
        userInfo = new Gson().fromJson(userInfoJson, LoginData.UserInfo.class);
      }
      catch (Exception e) {}
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request and result codes are not checked. Any returned intent triggers a submission, even if
    // the extras are absent.
    if (data != null) {
      submitAssessment(data.getStringExtra("type"), data.getStringExtra("answer"));
    }
  }
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.iv_back: 
      finish();
      break;
    case R.id.bt_know_warn: 
    {
      Intent intent = new Intent();
      intent.putExtra("product_info", productDetailItem);
      intent.putExtra("pay_limit", payLimit);
      intent.setClass(this, ProductBuyActivity.class);
      startActivity(intent);
      break;
    }
    case R.id.tv_again_test: 
    {
      Intent intent = new Intent();
      intent.putExtra("title", getString(R.string.risk_assessment_title));
      intent.setClass(this, RiskTestHtmlActivity.class);
      startActivityForResult(intent, 1001);
      break;
    }
    default: 
      break;
    }
  }
  
  @Override
  @SuppressLint({"InlinedApi"})
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_risk_warn);
    StatusBarHelper.apply(this);
    initBaseData();
    initView();
    initData();
    initListener();
  }
  
  @Override
  protected void onDestroy()
  {
    // Drops the product reference before the base teardown runs.
    productDetailItem = null;
    super.onDestroy();
  }
}
