/*
 * Shows one product's details and a chart of its history, and routes the buy button to login, a
 * risk warning or the purchase screen. onCreate runs initBaseData, initView, initData and
 * initListener in that order, so intent extras and views exist before any text is set or any
 * listener can fire. loadData sends a GET through the shared NetService singleton, either for the
 * detail or for the history of one period, and hands the reply to ProductDetailDataListener.
 * updateDetail fills the header and calls fillHistory. fillHistory rebuilds the shared label and
 * entry lists, which drawChart and the series-switch clicks reuse. asset_class 0 or 1 picks which
 * fields are shown and charted, and which marker is used.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
  /**
   * History items in reverse order of the server list; fillHistory creates this list on first use
   * and clears it after that.
   */
  List<ProductDetailItemEntity.ProductDetailContent> contentList;
  int dateType = 1;
  ArrayList<String> dateLabels = new ArrayList();
  private LoadingDialog loadingDialog;
  ToastView toast;
  ProductDetailEntity productDetail;
  HisDataEntity hisData;
  boolean dataLoaded = false;
  /**
   * Tells which series is charted: true for the first value field and false for the second.
   * onClick sets it and isProfitSelected reads it.
   */
  boolean profitSelected = true;
  Handler handler = new ProductDetailHandler(this);
  private String payLimit;
  private ProductItem productItem;
  PullToRefreshScrollView scrollView;
  /**
   * Chart points whose x index matches the position of the same date in dateLabels. The two entry
   * lists are always rebuilt together.
   */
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
  
  /**
   * Uses INVISIBLE rather than GONE so the layout keeps its space. Only views that are now VISIBLE
   * change, so a view that is GONE stays GONE.
   */
  final void hideContent()
  {
    if (whiteLayout.getVisibility() == View.VISIBLE) {
      whiteLayout.setVisibility(View.INVISIBLE);
    }
    if (detailRadioGroup.getVisibility() == View.VISIBLE) {
      detailRadioGroup.setVisibility(View.INVISIBLE);
    }
    if (lineChart.getVisibility() == View.VISIBLE) {
      lineChart.setVisibility(View.INVISIBLE);
    }
    if (fluctuationLayout.getVisibility() == View.VISIBLE) {
      fluctuationLayout.setVisibility(View.INVISIBLE);
    }
    if (moreLayout.getVisibility() == View.VISIBLE) {
      moreLayout.setVisibility(View.INVISIBLE);
    }
  }
  
  /**
   * Only undoes hideContent: INVISIBLE views become VISIBLE, and views that are GONE are left
   * alone.
   */
  final void showContent()
  {
    if (whiteLayout.getVisibility() == View.INVISIBLE) {
      whiteLayout.setVisibility(View.VISIBLE);
    }
    if (detailRadioGroup.getVisibility() == View.INVISIBLE) {
      detailRadioGroup.setVisibility(View.VISIBLE);
    }
    if (lineChart.getVisibility() == View.INVISIBLE) {
      lineChart.setVisibility(View.VISIBLE);
    }
    if (fluctuationLayout.getVisibility() == View.INVISIBLE) {
      fluctuationLayout.setVisibility(View.VISIBLE);
    }
    if (moreLayout.getVisibility() == View.INVISIBLE) {
      moreLayout.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Charts one of the two entry lists. Both lists are passed in so callers can switch series
   * without rebuilding them. setupChart runs on every call and reapplies the axis and touch
   * settings.
   */
  final void drawChart(boolean showProfit, ArrayList<String> labels, ArrayList<Entry> profits, ArrayList<Entry> rates)
  {
    LineDataSet dataSet;
    if (showProfit)
    {
      dataSet = new LineDataSet(profits, null);
      setupChart(profits);
    }
    else
    {
      dataSet = new LineDataSet(rates, null);
      setupChart(rates);
    }
    dataSet.setDrawFilled(true);
    dataSet.setFillDrawable(getResources().getDrawable(R.drawable.chart_bg));
    dataSet.setLineWidth(0.8F);
    dataSet.setDrawCircles(false);
    dataSet.setColor(getResources().getColor(R.color.color_65abe6));
    dataSet.setDrawCubic(true);
    dataSet.setHighLightColor(getResources().getColor(R.color.color_4cacff));
    ArrayList<ILineDataSet> dataSets = new ArrayList();
    dataSets.add(dataSet);
    dataSet.setDrawValues(false);
    LineData lineData = new LineData(labels, dataSets);
    // The marker depends on asset_class. Any other value keeps whatever marker was set before.
    // productDetail and its data must be non-null here.
    if (productDetail.data.asset_class == 0) {
      lineChart.setMarkerView(new IncomeMarkerView(this, R.layout.char_top_view, new ProfitChartMarker(this)));
    } else if (1 == productDetail.data.asset_class) {
      lineChart.setMarkerView(new NetValueMarkerView(this, R.layout.char_top_view, new NetValueChartMarker(this)));
    }
    lineChart.setMarkerViewBottom(new BottomMarkerView(this, R.layout.chart_bottom, new ProductDateAxisFormatter(this)));
    lineChart.setData(lineData);
    // The one-second sweep replays every time the series is switched or the data is reloaded.
    lineChart.animateX(1000);
  }
  
  /**
   * Static bridge that lets helper classes reach the private fillHistory.
   */
  static void callFillHistory(ProductDetailActivity activity, List list)
  {
    activity.fillHistory(list);
  }
  
  /**
   * Rebuilds the labels and both entry lists from newest to oldest index. Example: a history of
   * [A,B,C] gives contentList [C,B,A], labels for C,B,A, and entries with x = 0,1,2 for C,B,A. A
   * null history leaves everything empty.
   */
  private void fillHistory(List<ProductDetailItemEntity.ProductDetailContent> history)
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
    int i = history != null ? history.size() - 1 : -1;
    while (i >= 0)
    {
      contentList.add(history.get(i));
      i -= 1;
    }
    if ((history != null) && (history.size() >= 0))
    {
      i = history.size() - 1;
      while (i >= 0)
      {
        dateLabels.add(CommonUtils.formatShortDate(history.get(i).disclosure_date));
        i -= 1;
      }
      int index = 0;
      i = history.size() - 1;
      while (i >= 0)
      {
        // The value fields come from the asset class of the current productDetail, not from the
        // history items. Any class other than 0 or 1 adds labels but no points. Float.valueOf
        // throws NumberFormatException for an empty or non-numeric value.
        if (productDetail.data.asset_class == 0)
        {
          profitEntries.add(new Entry(Float.valueOf(history.get(i).wfsy).floatValue(), index));
          rateEntries.add(new Entry(Float.valueOf(history.get(i).nhsyl).floatValue(), index));
        }
        else if (productDetail.data.asset_class == 1)
        {
          profitEntries.add(new Entry(Float.valueOf(history.get(i).navpu).floatValue(), index));
          rateEntries.add(new Entry(Float.valueOf(history.get(i).anavpu).floatValue(), index));
        }
        index++;
        i -= 1;
      }
    }
  }
  
  /**
   * productItem must be present, because initData reads its name and code without a check.
   */
  @Override
  public void initBaseData()
  {
    toast = ToastView.getInstance();
    productItem = ((ProductItem)getIntent().getSerializableExtra("product"));
    payLimit = getIntent().getStringExtra("pay_limit");
  }
  
  /**
   * Needs productDetail to be non-null. Only the exact string "1" enables buying.
   */
  private boolean isBuyEnabled()
  {
    return (productDetail.data != null) && (productDetail.data.buy_enabled.equals("1"));
  }
  
  /**
   * The page path is built from the product code, and the product name becomes the page title.
   */
  private void openDetailHtml()
  {
    Intent intent = new Intent();
    intent.putExtra("title", productDetail.data.product_name);
    intent.putExtra("path", "https://api.service.example/files/business/" + productDetail.data.product_code + "_android.html");
    intent.setClass(this, HtmlActivity.class);
    startActivity(intent);
  }
  
  /**
   * Dragging, scaling and pinch zoom are turned off, so touch only highlights points for the
   * markers. Only the left Y axis is drawn, asking for about 7 labels without forcing that count.
   */
  private void setupChart(ArrayList<Entry> entries)
  {
    this.lineChart.setDescription(null);
    this.lineChart.setTouchEnabled(true);
    this.lineChart.setDragDecelerationFrictionCoef(0.4F);
    this.lineChart.setDragEnabled(false);
    this.lineChart.setScaleEnabled(false);
    this.lineChart.setDrawGridBackground(false);
    this.lineChart.setHighlightPerDragEnabled(false);
    this.lineChart.setPinchZoom(false);
    this.lineChart.setBackgroundColor(Color.WHITE);
    this.lineChart.getLegend().setEnabled(false);
    XAxis xAxis = this.lineChart.getXAxis();
    xAxis.setTextSize(8.0F);
    xAxis.setTextColor(getResources().getColor(R.color.tv_service));
    xAxis.setGridColor(getResources().getColor(R.color.gray_line));
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawAxisLine(true);
    xAxis.setAvoidFirstLastClipping(true);
    YAxis yAxis = this.lineChart.getAxisLeft();
    yAxis.setTextSize(10.0F);
    yAxis.setTextColor(getResources().getColor(R.color.tv_service));
    yAxis.setLabelCount(7, false);
    yAxis.setDrawGridLines(true);
    yAxis.setDrawAxisLine(true);
    yAxis.setGridColor(getResources().getColor(R.color.gray_line));
    yAxis.setDrawGridLines(true);
    this.lineChart.getAxisRight().setEnabled(false);
    this.lineChart.getAxisRight().setDrawGridLines(false);
  }
  
  static void callUpdateDetail(ProductDetailActivity activity, ProductDetailEntity entity)
  {
    activity.updateDetail(entity);
  }
  
  /**
   * A null detail or null data leaves the screen unchanged. Class 0 hides the two series-switch
   * layouts, and class 1 shows them and disables the four value and label text views.
   */
  @SuppressLint({"NewApi"})
  private void updateDetail(ProductDetailEntity detail)
  {
    if ((detail != null) && (detail.data != null))
    {
      if (detail.data.asset_class == 0)
      {
        profitNumberView.setEnabled(true);
        rateNumberView.setEnabled(true);
        profitLabelView.setEnabled(true);
        rateLabelView.setEnabled(true);
        leftLine.setVisibility(View.GONE);
        rightLine.setVisibility(View.GONE);
        profitLayout.setVisibility(View.GONE);
        rateLayout.setVisibility(View.GONE);
      }
      else if (detail.data.asset_class == 1)
      {
        profitNumberView.setEnabled(false);
        rateNumberView.setEnabled(false);
        profitLabelView.setEnabled(false);
        rateLabelView.setEnabled(false);
        leftLine.setVisibility(View.VISIBLE);
        rightLine.setVisibility(View.VISIBLE);
        profitLayout.setVisibility(View.VISIBLE);
        rateLayout.setVisibility(View.VISIBLE);
      }
      if (isBuyEnabled()) {
        buyButton.setEnabled(true);
      } else {
        buyButton.setEnabled(false);
      }
      dateView.setText(CommonUtils.formatFullDate(detail.data.disclosure_date));
      if (detail.data.asset_class == 0)
      {
        // Empty server values are shown as "--" instead of a blank.
        profitNumberView.setText(detail.data.wfsy.isEmpty() ? "--" : detail.data.wfsy);
        rateLabelView.setText(getString(R.string.million_income));
        rateNumberView.setText(detail.data.nhsyl.isEmpty() ? "--" : detail.data.nhsyl);
        profitLabelView.setText(getString(R.string.seven_date));
      }
      else if (detail.data.asset_class == 1)
      {
        profitNumberView.setText(detail.data.navpu.isEmpty() ? "--" : detail.data.navpu);
        rateLabelView.setText(getString(R.string.unit_net));
        rateNumberView.setText(detail.data.zdf.isEmpty() ? "--" : detail.data.zdf);
        profitLabelView.setText(getString(R.string.day_up_or_down));
      }
      buyStatusView.setText(detail.data.status_name);
      // The history must be rebuilt before drawing, because drawChart reads the shared lists. The
      // first series is always drawn here.
      fillHistory(detail.data.his_data);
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
    // What gets loaded, and when, is decided by the worker thread and its runnable.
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
    // Pull-to-refresh and period changes are handled by helper classes that hold this activity.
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
    // This runs before initListener attaches the checked-change listener, so setting the default
    // period triggers no load.
    oneMonthRadio.setChecked(true);
  }
  
  /**
   * history true clears hisData, shows a loading dialog and asks for the given period. false
   * clears productDetail, so a stale detail is not used while the new one loads. Only the history
   * path opens a dialog, which dismissDialog closes.
   */
  final void loadData(boolean history, int period)
  {
    if (history)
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
    NetService netService = NetService.getInstance();
    netService.setHttpMethod("GET");
    // NetService is a shared singleton, so parameters from the last request must be cleared before
    // new ones are set.
    netService.clearParams();
    netService.setParams("product_code", productItem.product_code);
    if (history)
    {
      netService.setParams("date_type", period + "");
      netService.setUrl("https://api.service.example/product/hisdata");
    }
    else
    {
      netService.setUrl("https://api.service.example/product/detail");
    }
    // The history flag goes with the listener so the reply can be routed to the right handler.
    netService.loader(new ProductDetailDataListener(this, history));
  }
  
  /**
   * Missing or unparseable stored user JSON counts as needing a warning. Otherwise the numeric
   * user risk_type is compared with the mapped product level. Example: risk_type "2" against a
   * level that maps to 3 gives 2 < 3, so the warning is shown. A non-numeric risk_type throws
   * NumberFormatException.
   */
  private boolean needRiskWarning()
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
    if (userInfo == null) {
      return true;
    }
    return Integer.valueOf(userInfo.getRisk_type()).intValue() < CommonUtils.toRiskLevel(productDetail.data.risk_level);
  }
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.iv_back: 
      finish();
      break;
    // Tapping a value or its layout redraws that series from the cached lists, with no new
    // request, and moves the marker icon under it.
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
      // A non-empty stored login value counts as logged in. pay_limit is passed to both the
      // warning screen and the buy screen.
      if (!TextUtils.isEmpty((String)SharedPrefs.get("com.renvivex.manage.login", "")))
      {
        Intent intent = new Intent();
        intent.putExtra("pay_limit", payLimit);
        if (needRiskWarning())
        {
          // The warning screen reads the product under "product_detail_item", while the buy screen
          // reads it under "product_info".
          intent.putExtra("product_detail_item", productDetail.data);
          intent.setClass(this, ProductRiskWarnActivity.class);
          startActivity(intent);
          break;
        }
        intent.putExtra("product_info", productDetail.data);
        intent.setClass(this, ProductBuyActivity.class);
        startActivity(intent);
        break;
      }
      // Not logged in: a static flag on MainActivity is set before the login screen opens with
      // isJump false.
      MainActivity.resetFinances = true;
      Intent intent = new Intent();
      intent.putExtra("isJump", false);
      intent.setClass(this, LoginPwdAcivity.class);
      startActivity(intent);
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
    // The init calls depend on this order: extras, then views, then data that uses both, then
    // listeners.
    super.onCreate(savedInstanceState);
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
    // The page name here must match the one in onResume so the analytics start and end events pair
    // up.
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
  
  /**
   * Resets both indicator icons, then marks the chosen one. lineIcon must be an ImageView or the
   * cast throws ClassCastException.
   */
  public void setLineBg(View lineIcon)
  {
    oneLineIcon.setImageResource(R.drawable.line);
    twoLineIcon.setImageResource(R.drawable.line);
    ((ImageView)lineIcon).setImageResource(R.drawable.ic_dangqianzhuangtai);
  }
}
