package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.HisDataEntity;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.bean.ProductDetailEntity;
import com.renvivex.manage.bean.ProductDetailItemEntity;
import com.renvivex.manage.bean.ProductItem;
import com.renvivex.manage.chart.BottomMarkerView;
import com.renvivex.manage.chart.IncomeMarkerView;
import com.renvivex.manage.chart.NetValueMarkerView;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshScrollView;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity
  extends BaseActivity
{
  List<ProductDetailItemEntity.ProductDetailContent> contentList;
  int dateType = 1;
  ArrayList<String> dateLabels = new ArrayList();
  private LoadingDialog loadingDialog;
  ToastView toast;
  ProductDetailEntity productDetail;
  HisDataEntity hisData;
  boolean dataLoaded = false;
  boolean profitSelected = true;
  Handler handler = new ProductDetailHandler(this);
  private String payLimit;
  private ProductItem productItem;
  PullToRefreshScrollView scrollView;
  ArrayList<Entry> profitEntries = new ArrayList();
  ArrayList<Entry> rateEntries = new ArrayList();
  private LoginData.UserInfo userInfo;
  RadioButton oneMonthRadio;
  private Button buyButton;
  private RadioGroup detailRadioGroup;
  private ImageView backIcon;
  ImageView oneLineIcon;
  private LinearLayout fluctuationLayout;
  private LineChart lineChart;
  private LinearLayout moreLayout;
  private TextView moreView;
  private TextView titleView;
  private ImageView twoLineIcon;
  private View leftLine;
  private View rightLine;
  private LinearLayout profitLayout;
  private LinearLayout rateLayout;
  private TextView productNameView;
  private TextView transNumberView;
  private TextView buyStatusView;
  private TextView dateView;
  private TextView profitNumberView;
  private TextView rateNumberView;
  private TextView profitLabelView;
  private TextView rateLabelView;
  private LinearLayout whiteLayout;
  
  final void hideContent()
  {
    if (whiteLayout.getVisibility() == 0) {
      whiteLayout.setVisibility(4);
    }
    if (detailRadioGroup.getVisibility() == 0) {
      detailRadioGroup.setVisibility(4);
    }
    if (lineChart.getVisibility() == 0) {
      lineChart.setVisibility(4);
    }
    if (fluctuationLayout.getVisibility() == 0) {
      fluctuationLayout.setVisibility(4);
    }
    if (moreLayout.getVisibility() == 0) {
      moreLayout.setVisibility(4);
    }
  }
  
  final void showContent()
  {
    if (whiteLayout.getVisibility() == 4) {
      whiteLayout.setVisibility(0);
    }
    if (detailRadioGroup.getVisibility() == 4) {
      detailRadioGroup.setVisibility(0);
    }
    if (lineChart.getVisibility() == 4) {
      lineChart.setVisibility(0);
    }
    if (fluctuationLayout.getVisibility() == 4) {
      fluctuationLayout.setVisibility(0);
    }
    if (moreLayout.getVisibility() == 4) {
      moreLayout.setVisibility(0);
    }
  }
  
  final void drawChart(boolean paramBoolean, ArrayList<String> paramArrayList, ArrayList<Entry> paramArrayList1, ArrayList<Entry> paramArrayList2)
  {
    LineDataSet localLineDataSet1;
    if (paramBoolean)
    {
      localLineDataSet1 = new LineDataSet(paramArrayList1, null);
      setupChart(paramArrayList1);
    }
    else
    {
      localLineDataSet1 = new LineDataSet(paramArrayList2, null);
      setupChart(paramArrayList2);
    }
    localLineDataSet1.setDrawFilled(true);
    localLineDataSet1.setFillDrawable(getResources().getDrawable(R.drawable.chart_bg));
    localLineDataSet1.setLineWidth(0.8F);
    localLineDataSet1.setDrawCircles(false);
    localLineDataSet1.setColor(getResources().getColor(R.color.color_65abe6));
    localLineDataSet1.setDrawCubic(true);
    localLineDataSet1.setHighLightColor(getResources().getColor(R.color.color_4cacff));
    ArrayList<ILineDataSet> localArrayList = new ArrayList();
    localArrayList.add(localLineDataSet1);
    localLineDataSet1.setDrawValues(false);
    LineData localLineData = new LineData(paramArrayList, localArrayList);
    if (productDetail.data.asset_class == 0) {
      lineChart.setMarkerView(new IncomeMarkerView(this, R.layout.char_top_view, new ProfitChartMarker(this)));
    } else if (1 == productDetail.data.asset_class) {
      lineChart.setMarkerView(new NetValueMarkerView(this, R.layout.char_top_view, new NetValueChartMarker(this)));
    }
    lineChart.setMarkerViewBottom(new BottomMarkerView(this, R.layout.chart_bottom, new ProductDateAxisFormatter(this)));
    lineChart.setData(localLineData);
    lineChart.animateX(1000);
  }
  
  static void callFillHistory(ProductDetailActivity activity, List list)
  {
    activity.fillHistory(list);
  }
  
  private void fillHistory(List<ProductDetailItemEntity.ProductDetailContent> paramList)
  {
    dateLabels.clear();
    profitEntries.clear();
    rateEntries.clear();
    if (contentList != null) {
      contentList.clear();
    } else {
      contentList = new ArrayList();
    }
    // The history list is stored and charted in reverse order; an absent list leaves all empty
    int i = paramList != null ? paramList.size() - 1 : -1;
    while (i >= 0)
    {
      contentList.add((ProductDetailItemEntity.ProductDetailContent)paramList.get(i));
      i -= 1;
    }
    if ((paramList != null) && (paramList.size() >= 0))
    {
      i = paramList.size() - 1;
      while (i >= 0)
      {
        dateLabels.add(CommonUtils.formatShortDate(paramList.get(i).disclosure_date));
        i -= 1;
      }
      int index = 0;
      i = paramList.size() - 1;
      while (i >= 0)
      {
        if (productDetail.data.asset_class == 0)
        {
          profitEntries.add(new Entry(Float.valueOf(paramList.get(i).wfsy).floatValue(), index));
          rateEntries.add(new Entry(Float.valueOf(paramList.get(i).nhsyl).floatValue(), index));
        }
        else if (productDetail.data.asset_class == 1)
        {
          profitEntries.add(new Entry(Float.valueOf(paramList.get(i).navpu).floatValue(), index));
          rateEntries.add(new Entry(Float.valueOf(paramList.get(i).anavpu).floatValue(), index));
        }
        index++;
        i -= 1;
      }
    }
  }
  
  @Override
  public void initBaseData()
  {
    toast = ToastView.getInstance();
    productItem = ((ProductItem)getIntent().getSerializableExtra("product"));
    payLimit = getIntent().getStringExtra("pay_limit");
  }
  
  private boolean isBuyEnabled()
  {
    return (productDetail.data != null) && (productDetail.data.buy_enabled.equals("1"));
  }
  
  private void openDetailHtml()
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("title", productDetail.data.product_name);
    localIntent.putExtra("path", "https://api.service.example/files/business/" + productDetail.data.product_code + "_android.html");
    localIntent.setClass(this, HtmlActivity.class);
    startActivity(localIntent);
  }
  
  private void setupChart(ArrayList<Entry> paramArrayList)
  {
    this.lineChart.setDescription(null);
    this.lineChart.setTouchEnabled(true);
    this.lineChart.setDragDecelerationFrictionCoef(0.4F);
    this.lineChart.setDragEnabled(false);
    this.lineChart.setScaleEnabled(false);
    this.lineChart.setDrawGridBackground(false);
    this.lineChart.setHighlightPerDragEnabled(false);
    this.lineChart.setPinchZoom(false);
    this.lineChart.setBackgroundColor(-1);
    this.lineChart.getLegend().setEnabled(false);
    XAxis localXAxis = this.lineChart.getXAxis();
    localXAxis.setTextSize(8.0F);
    localXAxis.setTextColor(getResources().getColor(R.color.tv_service));
    localXAxis.setGridColor(getResources().getColor(R.color.gray_line));
    localXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    localXAxis.setDrawAxisLine(true);
    localXAxis.setAvoidFirstLastClipping(true);
    YAxis localYAxis = this.lineChart.getAxisLeft();
    localYAxis.setTextSize(10.0F);
    localYAxis.setTextColor(getResources().getColor(R.color.tv_service));
    localYAxis.setLabelCount(7, false);
    localYAxis.setDrawGridLines(true);
    localYAxis.setDrawAxisLine(true);
    localYAxis.setGridColor(getResources().getColor(R.color.gray_line));
    localYAxis.setDrawGridLines(true);
    this.lineChart.getAxisRight().setEnabled(false);
    this.lineChart.getAxisRight().setDrawGridLines(false);
  }
  
  static void callUpdateDetail(ProductDetailActivity activity, ProductDetailEntity entity)
  {
    activity.updateDetail(entity);
  }
  
  @SuppressLint({"NewApi"})
  private void updateDetail(ProductDetailEntity paramProductDetailEntity)
  {
    if ((paramProductDetailEntity != null) && (paramProductDetailEntity.data != null))
    {
      if (paramProductDetailEntity.data.asset_class == 0)
      {
        profitNumberView.setEnabled(true);
        rateNumberView.setEnabled(true);
        profitLabelView.setEnabled(true);
        rateLabelView.setEnabled(true);
        leftLine.setVisibility(8);
        rightLine.setVisibility(8);
        profitLayout.setVisibility(8);
        rateLayout.setVisibility(8);
      }
      else if (paramProductDetailEntity.data.asset_class == 1)
      {
        profitNumberView.setEnabled(false);
        rateNumberView.setEnabled(false);
        profitLabelView.setEnabled(false);
        rateLabelView.setEnabled(false);
        leftLine.setVisibility(0);
        rightLine.setVisibility(0);
        profitLayout.setVisibility(0);
        rateLayout.setVisibility(0);
      }
      if (isBuyEnabled()) {
        buyButton.setEnabled(true);
      } else {
        buyButton.setEnabled(false);
      }
      dateView.setText(CommonUtils.formatFullDate(paramProductDetailEntity.data.disclosure_date));
      if (paramProductDetailEntity.data.asset_class == 0)
      {
        profitNumberView.setText(paramProductDetailEntity.data.wfsy.isEmpty() ? "--" : paramProductDetailEntity.data.wfsy);
        rateLabelView.setText(getString(R.string.million_income));
        rateNumberView.setText(paramProductDetailEntity.data.nhsyl.isEmpty() ? "--" : paramProductDetailEntity.data.nhsyl);
        profitLabelView.setText(getString(R.string.seven_date));
      }
      else if (paramProductDetailEntity.data.asset_class == 1)
      {
        profitNumberView.setText(paramProductDetailEntity.data.navpu.isEmpty() ? "--" : paramProductDetailEntity.data.navpu);
        rateLabelView.setText(getString(R.string.unit_net));
        rateNumberView.setText(paramProductDetailEntity.data.zdf.isEmpty() ? "--" : paramProductDetailEntity.data.zdf);
        profitLabelView.setText(getString(R.string.day_up_or_down));
      }
      buyStatusView.setText(paramProductDetailEntity.data.status_name);
      fillHistory(paramProductDetailEntity.data.his_data);
      drawChart(true, dateLabels, profitEntries, rateEntries);
    }
  }
  
  final boolean isProfitSelected()
  {
    return profitSelected;
  }
  
  public void dismissDialog()
  {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }
  
  @Override
  public void initData()
  {
    titleView.setText(getString(R.string.product_details_title));
    productNameView.setText(productItem.product_name);
    transNumberView.setText("(" + productItem.product_code + ")");
    new ProductDetailWorkerThread(this, new WaitForRefreshRunnable(this)).start();
  }
  
  @Override
  public void initListener()
  {
    backIcon.setOnClickListener(this);
    moreView.setOnClickListener(this);
    buyButton.setOnClickListener(this);
    profitNumberView.setOnClickListener(this);
    profitLayout.setOnClickListener(this);
    rateLayout.setOnClickListener(this);
    rateNumberView.setOnClickListener(this);
    scrollView.setOnRefreshListener(new ProductDetailRefreshListener(this));
    detailRadioGroup.setOnCheckedChangeListener(new PeriodCheckedListener(this));
  }
  
  @Override
  public void initView()
  {
    backIcon = ((ImageView)findViewById(R.id.iv_back));
    titleView = ((TextView)findViewById(R.id.tv_title));
    productNameView = ((TextView)findViewById(R.id.tv_product_name));
    transNumberView = ((TextView)findViewById(R.id.tv_detail_trans_number));
    buyStatusView = ((TextView)findViewById(R.id.tv_detail_buy_status));
    dateView = ((TextView)findViewById(R.id.tv_detail_date));
    profitNumberView = ((TextView)findViewById(R.id.tv_detail_profit_number));
    rateNumberView = ((TextView)findViewById(R.id.tv_detail_rate_number));
    profitLabelView = ((TextView)findViewById(R.id.tv_detail_profit));
    rateLabelView = ((TextView)findViewById(R.id.tv_detail_rate));
    oneMonthRadio = ((RadioButton)findViewById(R.id.rb_detail_onemonth));
    moreView = ((TextView)findViewById(R.id.tv_detail_more));
    buyButton = ((Button)findViewById(R.id.bt_detail_buy));
    oneLineIcon = ((ImageView)findViewById(R.id.iv_one_line));
    twoLineIcon = ((ImageView)findViewById(R.id.iv_two_line));
    detailRadioGroup = ((RadioGroup)findViewById(R.id.rg_detail));
    scrollView = ((PullToRefreshScrollView)findViewById(R.id.prsv_product_detail));
    whiteLayout = ((LinearLayout)findViewById(R.id.ll_productdetail_white));
    fluctuationLayout = ((LinearLayout)findViewById(R.id.ll_huadong));
    moreLayout = ((LinearLayout)findViewById(R.id.ll_more));
    lineChart = ((LineChart)findViewById(R.id.lc_chart));
    leftLine = findViewById(R.id.v_left_line);
    rightLine = findViewById(R.id.v_right_line);
    profitLayout = ((LinearLayout)findViewById(R.id.ll_detail_profit));
    rateLayout = ((LinearLayout)findViewById(R.id.ll_detail_rate));
    oneMonthRadio.setChecked(true);
  }
  
  final void loadData(boolean paramBoolean, int paramInt)
  {
    if (paramBoolean)
    {
      hisData = null;
      loadingDialog = new LoadingDialog();
      loadingDialog.setTitle("加载中...");
      loadingDialog.show();
    }
    else
    {
      productDetail = null;
    }
    NetService localNetService = NetService.getInstance();
    localNetService.setHttpMethod("GET");
    localNetService.clearParams();
    localNetService.setParams("product_code", productItem.product_code);
    if (paramBoolean)
    {
      localNetService.setParams("date_type", paramInt + "");
      localNetService.setUrl("https://api.service.example/product/hisdata");
    }
    else
    {
      localNetService.setUrl("https://api.service.example/product/detail");
    }
    localNetService.loader(new ProductDetailDataListener(this, paramBoolean));
  }
  
  private boolean needRiskWarning()
  {
    userInfo = null;
    String str = (String)SharedPrefs.get("com.renvivex.manage.userInfo", "");
    if (!str.equals("")) {
      try
      {
        userInfo = ((LoginData.UserInfo)new Gson().fromJson(str, LoginData.UserInfo.class));
      }
      catch (Exception localException) {}
    }
    if (userInfo == null) {
      return true;
    }
    return Integer.valueOf(userInfo.getRisk_type()).intValue() < CommonUtils.toRiskLevel(productDetail.data.risk_level);
  }
  
  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.iv_back: 
      finish();
      break;
    case R.id.tv_detail_profit_number: 
    case R.id.ll_detail_profit: 
      profitSelected = true;
      drawChart(true, dateLabels, profitEntries, rateEntries);
      setLineBg(oneLineIcon);
      break;
    case R.id.tv_detail_rate_number: 
    case R.id.ll_detail_rate: 
      profitSelected = false;
      drawChart(false, dateLabels, profitEntries, rateEntries);
      setLineBg(twoLineIcon);
      break;
    case R.id.tv_detail_more: 
      openDetailHtml();
      break;
    case R.id.bt_detail_buy: 
    {
      if (!TextUtils.isEmpty((String)SharedPrefs.get("com.renvivex.manage.login", "")))
      {
        Intent localIntent = new Intent();
        localIntent.putExtra("pay_limit", payLimit);
        if (needRiskWarning())
        {
          localIntent.putExtra("product_detail_item", productDetail.data);
          localIntent.setClass(this, ProductRiskWarnActivity.class);
          startActivity(localIntent);
          break;
        }
        localIntent.putExtra("product_info", productDetail.data);
        localIntent.setClass(this, ProductBuyActivity.class);
        startActivity(localIntent);
        break;
      }
      MainActivity.resetFinances = true;
      Intent localIntent = new Intent();
      localIntent.putExtra("isJump", false);
      localIntent.setClass(this, LoginPwdAcivity.class);
      startActivity(localIntent);
      break;
    }
    default: 
      break;
    }
  }
  
  @Override
  @SuppressLint({"InlinedApi"})
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_product_detail);
    StatusBarHelper.apply(this);
    initBaseData();
    initView();
    initData();
    initListener();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    AnalyticsAgent.onPageEnd("ProduceDetail");
    AnalyticsAgent.onPause(this);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    AnalyticsAgent.onPageStart("ProduceDetail");
    AnalyticsAgent.onResume(this);
  }
  
  public void setLineBg(View paramView)
  {
    oneLineIcon.setImageResource(R.drawable.line);
    twoLineIcon.setImageResource(R.drawable.line);
    ((ImageView)paramView).setImageResource(R.drawable.ic_dangqianzhuangtai);
  }
}
