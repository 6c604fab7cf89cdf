/*
 * Robolectric tests that drive the product screens against the test server and check what they
 * show and which screen they open next: the type tabs, the hot list, the high-end search, the
 * detail with its chart and labels, the buy decision by risk level, and the risk questionnaire.
 * Helpers turn a ListView into its product names, turn server products into the app's ProductItem,
 * open a detail screen and wait for its chart, and call the questionnaire page's script bridge
 * directly. Tests share the server's product data and routes and the "renvivex.server" system
 * property. Any test that changes them puts them back in a finally block, so later tests see the
 * original data.
 */
package com.renvivex.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.renvivex.manage.activity.FinancesActivity;
import com.renvivex.manage.activity.HighFinancialActivity;
import com.renvivex.manage.activity.HotProductActivity;
import com.renvivex.manage.activity.HtmlActivity;
import com.renvivex.manage.activity.LoginPwdAcivity;
import com.renvivex.manage.activity.ProductBuyActivity;
import com.renvivex.manage.activity.ProductDetailActivity;
import com.renvivex.manage.activity.ProductRiskWarnActivity;
import com.renvivex.manage.activity.RiskAssessmentActivity;
import com.renvivex.manage.activity.RiskTestHtmlActivity;
import com.renvivex.manage.adapter.TabFragmentPagerAdapter;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.bean.ProductItem;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.pulltorefresh.PullToRefreshListView;
import com.renvivex.manage.pulltorefresh.PullToRefreshScrollView;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.ToastView;
import com.renvivex.stub.Account;
import com.renvivex.stub.ProductRoutes;
import com.renvivex.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

/** Products: the lists, the high-end search, the detail with its chart, buying and the risk assessment. */
public class ProductsTest extends AppTestBase {
	/**
	 * Incremented before each use, so the first account is 13755000001 and every user() call in
	 * the run signs in a fresh account with no earlier risk level.
	 */
	private static final AtomicLong MOBILE = new AtomicLong(13755000000L);

	private static Account user() {
		return signIn(String.valueOf(MOBILE.incrementAndGet()), "abc123");
	}

	/** The product names a list shows, its header row left out. */
	private static List<String> names(ListView list) {
		// Starts after the header rows so only product rows are read. A null adapter gives an
		// empty list. Passing null as the convertView builds a fresh row each time, so the names
		// read are the adapter's current data.
		List<String> names = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount(); i++)
			names.add(((TextView) a.getView(i, null, list).findViewById(R.id.tv_product_name)).getText().toString());
		return names;
	}

	/**
	 * Keeps the server's list order, so comparing with names() checks both which products a tab
	 * shows and their order.
	 */
	private static List<String> serverNames(String type) {
		List<String> names = new ArrayList<>();
		for (ProductRoutes.Product p : server.product.products) if (p.type_id.equals(type)) names.add(p.product_name);
		return names;
	}

	/**
	 * Round-trips through Gson, which maps fields by name, so the server's product becomes the
	 * app's ProductItem as if it had been parsed from a response; fields ProductItem lacks are
	 * dropped.
	 */
	private static ProductItem item(String code) {
		Gson gson = new Gson();
		return gson.fromJson(gson.toJson(server.product.byCode(code)), ProductItem.class);
	}

	/** The detail screen as a list opens it, once the server's figures are shown. */
	private static ProductDetailActivity detail(String code) throws Exception {
		ProductItem p = item(code);
		// The list screens pass the first attribute as the purchase limit, as the first test
		// checks with "10000元起购".
		Intent i = new Intent().putExtra("product", p).putExtra("pay_limit", p.attributes[0]);
		ProductDetailActivity d = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
		LineChart chart = (LineChart) d.findViewById(R.id.lc_chart);
		// Chart data that is set and visible is the sign that the detail request has finished and
		// the figures are filled in.
		waitFor(() -> chart.getData() != null && chart.getVisibility() == View.VISIBLE);
		return d;
	}


	/**
	 * getDeclaredField looks only at the runtime class itself, so a field inherited from a
	 * superclass is not found and NoSuchFieldException is thrown.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** What the page's script does when the questionnaire is sent: calls the bridge the screen registered. */
	private static RiskTestHtmlActivity answer(Intent start, String level, String answers) throws Exception {
		RiskTestHtmlActivity t = Robolectric.buildActivity(RiskTestHtmlActivity.class, start).setup().get();
		WebView web = (WebView) t.findViewById(R.id.web_html);
		// Each questionnaire screen must load the server's risk test page first; otherwise the
		// bridge below belongs to a different page.
		assertEquals(server.baseUrl() + "/files/business/test_android.html", shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("AndroidWebView");
		// getMethod finds only public methods. setAccessible is still needed when the bridge's
		// class itself is not public, or invoke would fail.
		Method m = bridge.getClass().getMethod("showInfoFromJs", String.class, String.class);
		m.setAccessible(true);
		m.invoke(bridge, level, answers);
		// The screen finishes right after the bridge call, so its result code and result intent
		// are ready for the caller to hand back through receiveResult.
		assertTrue(t.isFinishing());
		return t;
	}

	private static PullToRefreshListView tab(ViewPager pager, int i) {
		// A fragment has no view until its tab has been created, so this returns null early on and
		// callers check for null inside their waitFor conditions.
		View v = ((TabFragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
		return v == null ? null : (PullToRefreshListView) v.findViewById(R.id.ptrl_base);
	}

	/** The stand-in's own route for a path, to be put back after a case serves it otherwise. */
	@SuppressWarnings("unchecked")
	private static StubServer.Route route(String path) throws Exception {
		// Reads the server's private routes map, keyed by request path.
		return ((Map<String, StubServer.Route>) field(server, "routes")).get(path);
	}

	@Test
	public void productsByTypeShowOneTabPerTypeReloadOnPullAndOpenTheirDetail() throws Exception {
		FinancesActivity f = Robolectric.buildActivity(FinancesActivity.class).setup().get();
		ViewPager pager = (ViewPager) f.findViewById(R.id.vp_content);
		waitFor(() -> pager.getAdapter() != null);
		RadioGroup tabs = (RadioGroup) f.findViewById(R.id.rg_content);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
		// The tabs keep the server's type order, and the tab at index i shows type i + 1.
		assertEquals(Arrays.asList("货币型", "债券型", "混合型"), titles);
		waitFor(() -> tab(pager, 0) != null && names(tab(pager, 0).getRefreshableView()).equals(serverNames("1")));

		tabs.getChildAt(2).performClick();
		waitFor(() -> tab(pager, 2) != null && names(tab(pager, 2).getRefreshableView()).equals(serverNames("3")));
		ListView mixed = tab(pager, 2).getRefreshableView();
		ProductRoutes.Product p = server.product.byCode("200002");
		String name = p.product_name;
		// Renaming a server product and pulling to refresh proves the tab asks the server again
		// and does not reuse its first answer; the finally block restores the name for the other
		// tests.
		try {
			p.product_name = name + "(新)";
			tab(pager, 2).setRefreshing(true);
			waitFor(() -> names(mixed).equals(serverNames("3")));
		} finally {
			p.product_name = name;
		}

		// The position counts header rows too; here it lands on product 200002, the row whose code
		// and pay_limit the intent must carry.
		mixed.performItemClick(null, 2, 2);
		Intent open = shadowOf(f).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("200002", ((ProductItem) open.getSerializableExtra("product")).product_code);
		assertEquals("10000元起购", open.getStringExtra("pay_limit"));
	}

	/** Tabs switched back and forth while the server is slow: every request goes out with its own tab's type. */
	@Test
	public void tabsSwitchedWhileTheServerIsSlowEachAskForTheirOwnType() throws Exception {
		FinancesActivity f = Robolectric.buildActivity(FinancesActivity.class).setup().get();
		ViewPager pager = (ViewPager) f.findViewById(R.id.vp_content);
		waitFor(() -> pager.getAdapter() != null);
		RadioGroup tabs = (RadioGroup) f.findViewById(R.id.rg_content);
		waitFor(() -> tab(pager, 0) != null && names(tab(pager, 0).getRefreshableView()).equals(serverNames("1")));

		// The original handler is kept, both to forward each delayed request to it and to be put
		// back before the last reload.
		StubServer.Route list = route("/product/list");
		CountDownLatch slow = new CountDownLatch(1);
		List<String> asked = new CopyOnWriteArrayList<>();
		// Each request records its type, then blocks on the latch until the try block ends, so the
		// two earliest requests hold the app's request threads.
		server.route("/product/list", r -> {
			asked.add(r.param("type"));
			slow.await();
			list.handle(r);
		});
		try {
			tabs.getChildAt(1).performClick();
			// Waiting for each request to arrive before the next click makes the first two
			// recorded types "2" then "3".
			waitFor(() -> asked.size() == 1);
			tabs.getChildAt(2).performClick();
			waitFor(() -> asked.size() == 2);
			// both of the app's request threads now wait for the server; these two wait their turn
			tabs.getChildAt(1).performClick();
			tabs.getChildAt(2).performClick();
		} finally {
			// Releasing the latch in finally means the blocked server handlers never stay stuck,
			// even if a click throws.
			slow.countDown();
		}
		waitFor(() -> asked.size() == 4);
		// the two that waited go out together, in either order
		List<String> types = new ArrayList<>(asked);
		// The last two requests may arrive in either order, so the sorted list is compared; two of
		// each type shows that no request took the other tab's type.
		Collections.sort(types);
		assertEquals(Arrays.asList("2", "2", "3", "3"), types);
		waitFor(() -> tab(pager, 2) != null && names(tab(pager, 2).getRefreshableView()).equals(serverNames("3")));
		server.route("/product/list", list);
		tabs.getChildAt(1).performClick();
		waitFor(() -> names(tab(pager, 1).getRefreshableView()).equals(serverNames("2")));
	}

	@Test
	public void hotProductsListTheRecommendedOnesAndHighEndSearchAddsARowPerTap() throws Exception {
		HotProductActivity h = Robolectric.buildActivity(HotProductActivity.class).setup().get();
		PullToRefreshListView hot = (PullToRefreshListView) h.findViewById(R.id.lv_hot);
		List<String> expected = new ArrayList<>();
		// Expected names follow the server's list order, limited to the three recommended codes.
		for (ProductRoutes.Product p : server.product.products)
			if (Arrays.asList("000001", "100001", "200001").contains(p.product_code)) expected.add(p.product_name);
		waitFor(() -> names(hot.getRefreshableView()).equals(expected));
		ProductRoutes.Product p = server.product.byCode("100001");
		String name = p.product_name;
		try {
			// As with the tabs, a rename followed by a pull-to-refresh shows the hot list asks the
			// server again; the name is restored in finally.
			p.product_name = name + "(新)";
			hot.setRefreshing(true);
			waitFor(() -> names(hot.getRefreshableView()).contains(p.product_name));
		} finally {
			p.product_name = name;
		}
		// Position 2, header rows counted, is product 100001 here.
		hot.getRefreshableView().performItemClick(null, 2, 2);
		Intent open = shadowOf(h).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("100001", ((ProductItem) open.getSerializableExtra("product")).product_code);

		// The high-end screen asks no server: typing shows the clear button, each 搜索 adds one placeholder row.
		HighFinancialActivity s = Robolectric.buildActivity(HighFinancialActivity.class).setup().get();
		EditText box = (EditText) s.findViewById(R.id.et_search_content);
		View clear = s.findViewById(R.id.iv_search_img);
		ListView rows = (ListView) s.findViewById(R.id.lv_search);
		assertEquals(View.GONE, clear.getVisibility());
		box.setText("稳健");
		assertEquals(View.VISIBLE, clear.getVisibility());
		s.findViewById(R.id.tv_search).performClick();
		s.findViewById(R.id.tv_search).performClick();
		// Two taps give two rows, and, as checked below, clearing the box removes no rows.
		assertEquals(2, rows.getAdapter().getCount());
		clear.performClick();
		assertEquals("", box.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
		assertEquals(2, rows.getAdapter().getCount());
	}

	@Test
	public void detailShowsTheServersFiguresAChartWithMarkersPeriodsAndTheIntroduction() throws Exception {
		ProductRoutes.Product p = server.product.byCode("200001");
		ProductDetailActivity d = detail("200001");
		assertEquals("成长混合", text(d, R.id.tv_product_name));
		assertEquals("(200001)", text(d, R.id.tv_detail_trans_number));
		assertEquals(p.navpu, text(d, R.id.tv_detail_profit_number));
		assertEquals(p.zdf, text(d, R.id.tv_detail_rate_number));
		assertEquals(CommonUtils.formatFullDate(p.disclosure_date), text(d, R.id.tv_detail_date));
		assertEquals(p.status_name, text(d, R.id.tv_detail_buy_status));
		assertTrue(d.findViewById(R.id.bt_detail_buy).isEnabled());
		LineChart chart = (LineChart) d.findViewById(R.id.lc_chart);
		List<String> days = chart.getData().getXVals();
		// The default period is 30 days, and the newest day, the disclosure date, is the last x
		// value.
		assertEquals(30, days.size());
		assertEquals(CommonUtils.formatShortDate(p.disclosure_date), days.get(29));

		// A touch near the right end highlights the newest day: the markers show its date and net value.
		Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		// The touch point sits 9 dp inside the right edge, converted to pixels by the screen
		// density, so it falls on the last entry, day 29.
		float x = chart.getWidth() - 9 * d.getResources().getDisplayMetrics().density;
		long now = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f, 0));
		// The second draw renders the highlight, which fills the two marker views read below.
		chart.draw(canvas);
		View top = (View) field(chart, "markerView"), bottom = (View) field(chart, "markerViewBottom");
		assertEquals(CommonUtils.formatFullDate(p.disclosure_date), ((TextView) top.findViewById(R.id.tv_date)).getText().toString());
		// Float.valueOf normalises the server's string the way the marker formats it, e.g.
		// "1.2300" becomes "1.23".
		assertEquals("份额净值" + Float.valueOf(p.navpu) + "元", ((TextView) top.findViewById(R.id.tv_txt)).getText().toString());
		assertEquals(days.get(29), ((TextView) bottom.findViewById(R.id.tv_date)).getText().toString());

		d.findViewById(R.id.rb_detail_threemonth).performClick();
		// Each period button reloads the chart: three months gives 90 days and a year gives 365.
		waitFor(() -> chart.getData().getXVals().size() == 90);
		d.findViewById(R.id.rb_detail_year).performClick();
		waitFor(() -> chart.getData().getXVals().size() == 365);

		d.findViewById(R.id.tv_detail_more).performClick();
		Intent intro = shadowOf(d).getNextStartedActivity();
		HtmlActivity h = Robolectric.buildActivity(HtmlActivity.class, intro).setup().get();
		assertEquals("成长混合", text(h, R.id.tv_title));
		String url = shadowOf((WebView) h.findViewById(R.id.web_html)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "/files/business/200001_android.html", url);
		try (InputStream in = new URL(url).openStream()) {
			// The "\\A" delimiter makes the Scanner return the whole stream as one token, so the
			// page's full text is searched.
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("成长混合"));
		}
	}

	/** The label that stands under a figure: the next view in the figure's column. */
	private static String labelUnder(ProductDetailActivity d, int figure) {
		View v = d.findViewById(figure);
		ViewGroup column = (ViewGroup) v.getParent();
		// Assumes the label is the sibling right after the figure in the same parent.
		return ((TextView) column.getChildAt(column.indexOfChild(v) + 1)).getText().toString();
	}

	@Test
	public void detailShowsEachFigureOfAMoneyAndABondFundUnderItsOwnLabel() throws Exception {
		ProductRoutes.Product money = server.product.byCode("000001");
		ProductDetailActivity d = detail("000001");
		// A money fund shows wfsy and nhsyl, a bond fund navpu and zdf. The same two figure views
		// change their labels to match.
		assertEquals(money.wfsy, text(d, R.id.tv_detail_profit_number));
		assertEquals(d.getString(R.string.million_income), labelUnder(d, R.id.tv_detail_profit_number));
		assertEquals(money.nhsyl, text(d, R.id.tv_detail_rate_number));
		assertEquals(d.getString(R.string.seven_date), labelUnder(d, R.id.tv_detail_rate_number));

		ProductRoutes.Product bond = server.product.byCode("100001");
		d = detail("100001");
		assertEquals(bond.navpu, text(d, R.id.tv_detail_profit_number));
		assertEquals(d.getString(R.string.unit_net), labelUnder(d, R.id.tv_detail_profit_number));
		assertEquals(bond.zdf, text(d, R.id.tv_detail_rate_number));
		assertEquals(d.getString(R.string.day_up_or_down), labelUnder(d, R.id.tv_detail_rate_number));
	}

	@Test
	public void buyLeadsToLoginThenToTheRiskWarningOrThePurchaseByTheUsersLevel() throws Exception {
		ProductDetailActivity d = detail("200001");
		// With nobody signed in, buying always goes to the login screen first.
		d.findViewById(R.id.bt_detail_buy).performClick();
		assertEquals(LoginPwdAcivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		Account a = user();
		// A user at level "1" buying 200001 gets the risk warning, which carries the product's own
		// purchase limit.
		riskType(a, "1");
		d.findViewById(R.id.bt_detail_buy).performClick();
		Intent warn = shadowOf(d).getNextStartedActivity();
		assertEquals(ProductRiskWarnActivity.class.getName(), warn.getComponent().getClassName());
		assertEquals("1000元起购", warn.getStringExtra("pay_limit"));

		// At level "3", buying 100001 goes straight to the purchase screen with the product info
		// attached.
		riskType(a, "3");
		ProductDetailActivity lowerMiddle = detail("100001");
		lowerMiddle.findViewById(R.id.bt_detail_buy).performClick();
		Intent buy = shadowOf(lowerMiddle).getNextStartedActivity();
		assertEquals(ProductBuyActivity.class.getName(), buy.getComponent().getClassName());
		assertTrue(buy.hasExtra("product_info"));

		ProductRoutes.Product p = server.product.byCode("200001");
		try {
			// With the product lowered to risk level "2" and the user raised to level "5", buying
			// skips the warning. The finally block restores "1" for the other tests.
			p.risk_level = "2";
			riskType(a, "5");
			ProductDetailActivity high = detail("200001");
			high.findViewById(R.id.bt_detail_buy).performClick();
			assertEquals(ProductBuyActivity.class.getName(), shadowOf(high).getNextStartedActivity().getComponent().getClassName());
		} finally {
			p.risk_level = "1";
		}
	}

	@Test
	public void riskAssessmentThroughThePagesBridgeIsScoredAndStored() throws Exception {
		Account a = user();
		RiskAssessmentActivity r = Robolectric.buildActivity(RiskAssessmentActivity.class).setup().get();
		// A newly signed-in account shows as not yet assessed.
		assertEquals("未测评型", text(r, R.id.tv_risk_type));
		r.findViewById(R.id.btn_test).performClick();
		Intent start = shadowOf(r).getNextStartedActivityForResult().intent;
		// Level "3" with five answers is a complete questionnaire, which the server accepts.
		RiskTestHtmlActivity t = answer(start, "3", "B,C,B,C,B");
		shadowOf(r).receiveResult(start, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		waitFor(() -> text(r, R.id.tv_risk_type).equals("平衡型"));
		// The new level is stored both on the server's account and in the app's saved user info,
		// which is JSON in SharedPrefs.
		assertEquals("3", a.risk_type);
		LoginData.UserInfo saved = new Gson().fromJson((String) SharedPrefs.get("com.renvivex.manage.userInfo", ""), LoginData.UserInfo.class);
		assertEquals("3", saved.getRisk_type());
	}

	@Test
	public void riskWarningShowsTheServersRefusalAndClearsAfterAHigherLevel() throws Exception {
		Account a = user();
		ProductDetailActivity d = detail("200001");
		d.findViewById(R.id.bt_detail_buy).performClick();
		ProductRiskWarnActivity w = Robolectric.buildActivity(ProductRiskWarnActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		// The fresh account is not yet assessed, so the warning names that type and explains why
		// the product exceeds it.
		assertEquals("未测评型", text(w, R.id.tv_product_type));
		assertTrue(text(w, R.id.tv_risk_content).startsWith("您即将购买成长混合,该产品的风险等级为中风险,超出了您的风险承受能力"));

		w.findViewById(R.id.tv_again_test).performClick();
		Intent start = shadowOf(w).getNextStartedActivityForResult().intent;
		// Only two answers: the server refuses with "请回答全部问题", the account keeps "0", and the
		// retest row stays visible.
		RiskTestHtmlActivity t = answer(start, "1", "A,A");
		shadowOf(w).receiveResult(start, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		waitFor(() -> "请回答全部问题".equals(ToastView.getInstance().text));
		assertEquals("0", a.risk_type);
		assertEquals(View.VISIBLE, w.findViewById(R.id.ll_again).getVisibility());

		// The start intent is reused for a second answer. A complete level "5" result replaces the
		// warning text with the "我知道了" button, which leads to the purchase.
		t = answer(start, "5", "D,D,D,D,D");
		shadowOf(w).receiveResult(start, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		waitFor(() -> text(w, R.id.tv_product_type).equals("进取型"));
		assertEquals("5", a.risk_type);
		assertEquals(View.GONE, w.findViewById(R.id.tv_risk_content).getVisibility());
		assertEquals("我知道了", text(w, R.id.bt_know_warn));
		w.findViewById(R.id.bt_know_warn).performClick();
		Intent buy = shadowOf(w).getNextStartedActivity();
		assertEquals(ProductBuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("1000元起购", buy.getStringExtra("pay_limit"));
	}

	@Test
	public void aProductTabLeftWhileItsReloadFailsDropsTheLateAnswer() throws Exception {
		ActivityController<FinancesActivity> c = Robolectric.buildActivity(FinancesActivity.class).setup();
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.vp_content);
		waitFor(() -> pager.getAdapter() != null && tab(pager, 0) != null && !names(tab(pager, 0).getRefreshableView()).isEmpty());
		// The first tab fragment's private handler is read so the message with what == 2 that the
		// failed reload posts can be observed.
		Handler handler = (Handler) field(((TabFragmentPagerAdapter) pager.getAdapter()).getItem(0), "handler");
		// Pointing the app at an unreachable address makes the next reload fail.
		System.setProperty("renvivex.server", unreachable());
		try {
			tab(pager, 0).setRefreshing(true);
			// The screen is destroyed while the failing request is still running, so its answer
			// comes back after the screen is gone.
			c.pause().stop().destroy();
			// Polls for up to 500 × 20 ms, 10 seconds, for the failure message to be queued on the
			// main looper.
			for (int i = 0; i < 500 && !handler.hasMessages(2); i++) Thread.sleep(20);
		} finally {
			System.setProperty("renvivex.server", server.baseUrl());
		}
		assertTrue(handler.hasMessages(2));
		// Running the main looper handles the late message without error, and no copy of it stays
		// queued.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(handler.hasMessages(2));
	}

	@Test
	public void hotProductsShowTheListAgainWhenARetryAfterAFailureLoads() throws Exception {
		ActivityController<HotProductActivity> c = Robolectric.buildActivity(HotProductActivity.class);
		System.setProperty("renvivex.server", unreachable());
		try {
			// The first load runs against the unreachable address, so the screen starts with its
			// no-network view shown and the list hidden.
			c.setup();
			waitFor(() -> c.get().findViewById(R.id.llyt_net_no).getVisibility() == View.VISIBLE);
		} finally {
			System.setProperty("renvivex.server", server.baseUrl());
		}
		HotProductActivity h = c.get();
		PullToRefreshListView hot = (PullToRefreshListView) h.findViewById(R.id.lv_hot);
		assertEquals(View.GONE, hot.getVisibility());
		// The retry button runs after the address is restored and loads the three recommended
		// products.
		h.findViewById(R.id.btn_next_loading).performClick();
		waitFor(() -> names(hot.getRefreshableView()).size() == 3);
		assertEquals(View.GONE, h.findViewById(R.id.llyt_net_no).getVisibility());
		assertEquals(View.VISIBLE, hot.getVisibility());
	}

	@Test
	public void detailOfAProductWithoutHistoryShowsItsFiguresAndAnEmptyChart() throws Exception {
		StubServer.Route own = route("/product/detail");
		// The replacement route answers with the bare product and no history, so the chart gets
		// data with no x values. The original route is put back in finally.
		server.route("/product/detail", r -> r.ok(server.product.byCode(r.param("product_code"))));
		try {
			ProductDetailActivity d = detail("100001");
			assertEquals(server.product.byCode("100001").navpu, text(d, R.id.tv_detail_profit_number));
			assertEquals(0, ((LineChart) d.findViewById(R.id.lc_chart)).getData().getXVals().size());
		} finally {
			server.route("/product/detail", own);
		}
	}

	@Test
	public void detailWhoseFirstLoadFailedLoadsOnTheNextPull() throws Exception {
		ProductItem p = item("200001");
		Intent i = new Intent().putExtra("product", p).putExtra("pay_limit", p.attributes[0]);
		// d is assigned exactly once inside the try, so it stays effectively final and the lambdas
		// may use it.
		ProductDetailActivity d;
		System.setProperty("renvivex.server", unreachable());
		try {
			d = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
			waitFor(() -> d.getString(R.string.network_failure).equals(ToastView.getInstance().text));
		} finally {
			System.setProperty("renvivex.server", server.baseUrl());
		}
		LineChart chart = (LineChart) d.findViewById(R.id.lc_chart);
		// After the failed first load the chart stays invisible; a pull on the scroll view must
		// load both the figures and the 30-day chart.
		assertEquals(View.INVISIBLE, chart.getVisibility());
		((PullToRefreshScrollView) d.findViewById(R.id.prsv_product_detail)).setRefreshing(true);
		waitFor(() -> chart.getData() != null && chart.getVisibility() == View.VISIBLE);
		assertEquals(server.product.byCode("200001").navpu, text(d, R.id.tv_detail_profit_number));
		assertEquals(30, chart.getData().getXVals().size());
	}

	@Test
	public void riskAssessmentWithUnreadableStoredUserInfoStillShowsTheNewType() throws Exception {
		Account a = user();
		String info = (String) SharedPrefs.get("com.renvivex.manage.userInfo", "");
		// Keeps half of the stored JSON so it no longer parses. The new level must still appear on
		// screen and reach the server.
		SharedPrefs.put("com.renvivex.manage.userInfo", info.substring(0, info.length() / 2));
		RiskAssessmentActivity r = Robolectric.buildActivity(RiskAssessmentActivity.class).setup().get();
		r.findViewById(R.id.btn_test).performClick();
		Intent start = shadowOf(r).getNextStartedActivityForResult().intent;
		RiskTestHtmlActivity t = answer(start, "3", "B,C,B,C,B");
		shadowOf(r).receiveResult(start, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		waitFor(() -> text(r, R.id.tv_risk_type).equals("平衡型"));
		assertEquals("3", a.risk_type);
	}
}
