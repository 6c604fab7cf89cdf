/*
 * Tests of the holdings list, the asset detail, income history and trade records. Each test signs
 * in a new account, writes cards, orders and holdings straight into the stub, opens the screens
 * with Robolectric and polls until the rows or views show the loaded data. Screens that one screen
 * starts are built from the intent captured with next, so extras pass between them as they would
 * on a device. Rows are read by asking the adapter for a freshly inflated view.
 */
package com.renvivex.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivex.manage.activity.AssetsListActivity;
import com.renvivex.manage.activity.DealingDetailsActivity;
import com.renvivex.manage.activity.DealingProgressActivity;
import com.renvivex.manage.activity.HistoryIncomeActivity;
import com.renvivex.manage.activity.MainActivity;
import com.renvivex.manage.activity.MyDealingShipActivity;
import com.renvivex.manage.activity.PropertyDetailsActivity;
import com.renvivex.manage.activity.SellOutActivity;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.pulltorefresh.PullToRefreshBase;
import com.renvivex.manage.pulltorefresh.PullToRefreshListView;
import com.renvivex.manage.ui.ToastView;
import com.renvivex.stub.Account;
import com.renvivex.stub.CardRoutes.Card;
import com.renvivex.stub.TradeRoutes.Holding;
import com.renvivex.stub.TradeRoutes.Order;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** Holdings, asset detail, income history and trade records of an account that has bought and sold. */
public class AssetsTest extends AppTestBase {
	/**
	 * One counter feeds both the mobile numbers and the order serials, so both stay unique within
	 * a run.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();
	private static final String CODE = "000001";


	private static Account user() {
		// Zero-padded to four digits: the first call signs in 13580080001.
		return signIn(String.format("1358008%04d", SEQ.incrementAndGet()), "abc123");
	}

	/** A card, a buy of 5000 shares of the money fund CODE (net value 1, no fee) days ago, a sale of 1000 today; the holding. */
	private static Holding boughtAndSold(Account a, int daysAgo) {
		// Binds the card first, because the holding below needs the card's trade_account_no.
		Card c = server.card.bind(server.card.of(a), server.card.byNo("001"), "6222020012345678", a.mobile);
		order(a, "0", 5000, daysAgo);
		order(a, "1", 1000, 0);
		Holding h = new Holding();
		h.account_no = a.account_no;
		h.product_code = CODE;
		h.trade_account_no = c.trade_account_no;
		// The holding is set by hand to match the trades: 5000 bought minus 1000 sold leaves 4000
		// shares, and 4000 cost at a net value of 1.
		h.shares = h.cost = 4000;
		server.trade.holdings.add(h);
		return h;
	}

	/** An order as /trade/buy (type 0) or /trade/sell (type 1) records it. */
	private static Order order(Account a, String type, double amount, int daysAgo) {
		Order o = new Order();
		// "T" + account_no + counter gives each order a distinct serial, even when one account has
		// several orders.
		o.serial_no = "T" + a.account_no + SEQ.incrementAndGet();
		o.account_no = a.account_no;
		o.product_code = CODE;
		o.card_no = "6222020012345678";
		o.type = type;
		o.status = "0";
		// Amount and shares are equal because the fund's net value is 1.
		o.amount = o.shares = amount;
		// The long literal keeps the product from overflowing int, which would happen from 25 days
		// on (25 × 86400000 > 2^31 − 1).
		o.time = System.currentTimeMillis() - daysAgo * 86400000L;
		server.trade.orders.add(o);
		return o;
	}

	/**
	 * Overload for row views; the base class version takes an Activity.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}



	private static void waitRows(ListView list, int rows) throws Exception {
		// Waits for an exact count, so an unexpected extra row keeps the wait going until it
		// fails.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a new row each call, so repeated reads
		// reflect the adapter's current data.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Opens the detail screen with the same two extras the holdings list passes, without going
	 * through the list.
	 */
	private static PropertyDetailsActivity detail(String code) throws Exception {
		Intent i = new Intent().putExtra("product_code", code)
				.putExtra("disclosure_date", server.product.byCode(code).disclosure_date);
		PropertyDetailsActivity d = Robolectric.buildActivity(PropertyDetailsActivity.class, i).setup().get();
		// The bottom bar turning visible is what marks the detail as loaded.
		waitFor(() -> d.findViewById(R.id.llyt_property_bottom).getVisibility() == View.VISIBLE);
		return d;
	}

	@Test
	public void holdingsListTheValueAndOpenTheDetailThatLeadsToSell() throws Exception {
		Account a = user();
		Holding h = boughtAndSold(a, 0);
		AssetsListActivity assets = Robolectric.buildActivity(AssetsListActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) assets.findViewById(R.id.lv_assets)).getRefreshableView();
		// Two rows come back for the single holding, and the holding is at position 1.
		waitRows(list, 2);
		View item = row(list, 1);
		assertEquals("安心货币A", text(item, R.id.tv_asset_name));
		assertEquals(server.product.byCode(CODE).disclosure_date, text(item, R.id.tv_asset_time));
		// 4000 shares at net value 1; the accumulated earnings are zero because the buy was made
		// today.
		assertEquals("4000.00", text(item, R.id.tv_asset));
		assertEquals("0.00", text(item, R.id.tv_accumulated_earnings));

		// Position and id both 1, matching the holding row.
		list.performItemClick(item, 1, 1);
		Intent open = next(assets);
		assertEquals(PropertyDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(CODE, open.getStringExtra("product_code"));
		assertEquals(server.product.byCode(CODE).disclosure_date, open.getStringExtra("disclosure_date"));

		// Built from the captured intent, so the extras checked above are the ones the detail
		// actually receives.
		PropertyDetailsActivity d = Robolectric.buildActivity(PropertyDetailsActivity.class, open).setup().get();
		waitFor(() -> d.findViewById(R.id.llyt_property_bottom).getVisibility() == View.VISIBLE);
		assertEquals("安心货币A", text(d, R.id.tv_property_name));
		assertEquals("4000.00", text(d, R.id.tv_property_unit));
		// The figures come from the stub's product record; 0.6821 is the income per 10000 that the
		// history test multiplies by.
		assertEquals("0.6821", text(d, R.id.tv_propetry_income));
		assertEquals("2.513", text(d, R.id.tv_property_21));
		d.findViewById(R.id.tv_propetry_out).performClick();
		Intent sell = next(d);
		assertEquals(SellOutActivity.class.getName(), sell.getComponent().getClassName());
		assertEquals(CODE, sell.getStringExtra("product_code"));

		// a sale's result screen broadcasts the refresh that reloads the open list
		order(a, "1", 1000, 0);
		// The stub's state is changed before the broadcast, so the reload it triggers reads 3000
		// shares.
		h.shares = 3000;
		assets.sendBroadcast(new Intent("refresh_propertyDetailsActivity"));
		// Polls the freshly inflated row until the reload has replaced the figure.
		waitFor(() -> "3000.00".equals(text(row(list, 1), R.id.tv_asset)));
	}

	@Test
	public void historyIncomeListsADayOfIncomeForEachDayTheSharesWereHeld() throws Exception {
		// Bought three days ago, so the history has days to count.
		boughtAndSold(user(), 3);
		PropertyDetailsActivity d = detail(CODE);
		d.findViewById(R.id.rlyt_propetry_history).performClick();
		HistoryIncomeActivity h = Robolectric.buildActivity(HistoryIncomeActivity.class, next(d)).setup().get();
		ListView list = (ListView) h.findViewById(R.id.lv_history_income);
		// Two rows, yesterday and the day before, newest first; the buy day itself gets none.
		waitRows(list, 2);
		assertEquals("安心货币A", text(h, R.id.tv_history_name));
		// the buy counts from the day after it, the sale of today not yet: 5000 shares at 0.6821 a 10000
		assertEquals(LocalDate.now().minusDays(1).toString(), text(row(list, 0), R.id.tv_history_time));
		// 5000 × 0.6821 / 10000 = 0.341, shown as 0.34.
		assertEquals("0.34", text(row(list, 0), R.id.tv_history_money));
		assertEquals(LocalDate.now().minusDays(2).toString(), text(row(list, 1), R.id.tv_history_time));
	}

	@Test
	public void tradeRecordsListAllTradesAndThoseInProgressAndOpenTheirDetails() throws Exception {
		Account a = user();
		boughtAndSold(a, 3);
		MyDealingShipActivity all = Robolectric.buildActivity(MyDealingShipActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.lv_mydealing_ship)).getRefreshableView();
		// Three rows for two orders: the sale of today at position 1 and the buy of three days ago
		// at position 2, newest first.
		waitRows(list, 3);
		assertEquals("卖出", text(row(list, 1), R.id.tv_dealing_nature));
		// The sale of today is still in progress, while the older buy shows as successful.
		assertEquals("正在处理", text(row(list, 1), R.id.tv_icon_mydealing_result));
		View buy = row(list, 2);
		assertEquals("买入", text(buy, R.id.tv_dealing_nature));
		assertEquals("5000.00", text(buy, R.id.tv_mydealing_money));
		assertEquals("交易成功", text(buy, R.id.tv_icon_mydealing_result));

		list.performItemClick(buy, 2, 2);
		DealingDetailsActivity detail = Robolectric.buildActivity(DealingDetailsActivity.class, next(all)).setup().get();
		waitFor(() -> text(detail, R.id.tv_dealing_details_number).length() > 0);
		assertEquals("买入", text(detail, R.id.tv_dealing_details_type));
		assertEquals("安心货币A(" + CODE + ")", text(detail, R.id.tv_dealing_details_name2));
		// Expects the serial of this account's first buy order in the stub.
		assertEquals(server.trade.orders.stream().filter(o -> o.account_no.equals(a.account_no) && o.type.equals("0"))
				.findFirst().get().serial_no, text(detail, R.id.tv_dealing_details_number));
		// Bank "001" of the bound card, with the last four digits of 6222020012345678.
		assertEquals("工商银行(尾号5678)", text(detail, R.id.tv_dealing_details_pay));
		assertEquals("扣款成功", text(detail, R.id.tv_dealing_details_cutpay));
		assertEquals("交易成功", text(detail, R.id.tv_dealing_details_result));

		PropertyDetailsActivity d = detail(CODE);
		d.findViewById(R.id.rlyt_property_trade).performClick();
		DealingProgressActivity progress = Robolectric.buildActivity(DealingProgressActivity.class, next(d)).setup().get();
		// The progress screen shows the code taken from the detail screen's intent, in brackets.
		assertEquals("(" + CODE + ")", text(progress, R.id.tv_progress_productcode));
		ListView going = (ListView) progress.findViewById(R.id.lv_dealing_progress);
		// Only the in-progress sale is listed, and this list has no offset row.
		waitRows(going, 1);
		assertEquals("卖出", text(row(going, 0), R.id.tv_dealing_nature));

		// A new buy of today is added only in the stub; the progress list learns of it only
		// through the pull refresh.
		order(a, "0", 2000, 0);
		((PullToRefreshBase<?>) progress.findViewById(R.id.scroll_dealing_progress)).setRefreshing(true);
		waitRows(going, 2);
		// The newest order comes first, so the new 2000 buy is at position 0.
		assertEquals("2000.00", text(row(going, 0), R.id.tv_mydealing_money));
		going.performItemClick(row(going, 0), 0, 0);
		DealingDetailsActivity fresh = Robolectric.buildActivity(DealingDetailsActivity.class, next(progress)).setup().get();
		// Waits on the result text because the details load asynchronously after setup.
		waitFor(() -> "正在处理".equals(text(fresh, R.id.tv_dealing_details_result)));
		assertEquals("2000.00", text(fresh, R.id.tv_dealing_details_money));
	}

	@Test
	public void anEmptyAccountShowsTheNoDataStateWhoseButtonLeadsToTheProducts() throws Exception {
		// Signed in with no cards, orders or holdings, so both lists come back empty.
		user();
		for (Class<? extends Activity> type : Arrays.asList(AssetsListActivity.class, MyDealingShipActivity.class)) {
			Activity a = Robolectric.buildActivity(type).setup().get();
			waitFor(() -> a.findViewById(R.id.llyt_net_no).getVisibility() == View.VISIBLE);
			// The no-data picture shows and the network-failure picture stays hidden, which tells
			// an empty result apart from a failure.
			assertEquals(View.VISIBLE, a.findViewById(R.id.iv_net_no_nodata).getVisibility());
			assertEquals(View.GONE, a.findViewById(R.id.iv_net_no).getVisibility());
			assertEquals("购买理财产品", text(a, R.id.btn_next_loading));
			a.findViewById(R.id.btn_next_loading).performClick();
			// Each loop round checks that its own activity started MainActivity.
			assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		}
	}

	@Test
	public void aRefusedLoadShowsTheServerMessageRetryReloadsAndAFailedRefreshKeepsTheList() throws Exception {
		Account a = user();
		boughtAndSold(a, 0);
		// The stub drops the token while the app still holds it, so the first load is refused.
		server.accounts.logout(a);
		AssetsListActivity assets = Robolectric.buildActivity(AssetsListActivity.class).setup().get();
		waitFor(() -> assets.findViewById(R.id.llyt_net_no).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, assets.findViewById(R.id.iv_net_no).getVisibility());
		// The toast shows the message the server sent back for the refused token.
		assertEquals("登录已失效，请重新登录", ToastView.getInstance().text);

		// A new token lets the retry button's reload succeed.
		CommonParameters.getInstance().setToken(server.accounts.login(a));
		assets.findViewById(R.id.btn_next_loading).performClick();
		ListView list = ((PullToRefreshListView) assets.findViewById(R.id.lv_assets)).getRefreshableView();
		waitRows(list, 2);
		// The error layout is hidden again once the data arrives.
		assertEquals(View.GONE, assets.findViewById(R.id.llyt_net_no).getVisibility());
		assertTrue(list.isShown());

		shadowOf(assets.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the first toast goes
		// With no active network, the refresh fails on the app side before any request is made.
		shadowOf((ConnectivityManager) assets.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((PullToRefreshBase<?>) assets.findViewById(R.id.lv_assets)).setRefreshing(true);
		waitFor(() -> "网络连接失败，请稍后重试".equals(ToastView.getInstance().text));
		// The failed refresh leaves the list that was already loaded, with its two rows.
		assertTrue(list.isShown());
		assertEquals(2, list.getAdapter().getCount());
	}
}
