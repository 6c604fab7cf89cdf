/*
 * Robolectric tests of buying and selling a product through the app's screens, checking both what
 * the screens show and what the test server in server records afterwards. Each test signs in a
 * fresh account from account() and drives one screen. It then starts the next screen itself from
 * next(previous), since Robolectric only records a started activity and does not launch it. Buys
 * go detail, buy, confirm, password, accept; sells first put a holding on the server, then go
 * sell, sure, password, result or fail screen. Network-failure tests point the system property
 * renvivex.server at an unreachable address for the request under test and restore it in a finally
 * block, because the property is shared by every test in the run.
 */
package com.renvivex.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.renvivex.manage.activity.InputPasswordActivity;
import com.renvivex.manage.activity.ProductBuyActivity;
import com.renvivex.manage.activity.ProductBuyConfirmActivity;
import com.renvivex.manage.activity.ProductDetailActivity;
import com.renvivex.manage.activity.SellOutActivity;
import com.renvivex.manage.activity.SellOutResultActivity;
import com.renvivex.manage.activity.SellOutSureActivity;
import com.renvivex.manage.activity.SelloutResultFailsActivity;
import com.renvivex.manage.activity.TransationAcceptActivity;
import com.renvivex.manage.bean.ProductItem;
import com.renvivex.manage.format.RsaKeyManager;
import com.renvivex.manage.ui.ToastView;
import com.renvivex.stub.Account;
import com.renvivex.stub.CardRoutes.Card;
import com.renvivex.stub.TradeRoutes.Holding;
import com.renvivex.stub.TradeRoutes.Order;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Buying a product with a card and the transaction password, and selling a holding. */
public class TradeTest extends AppTestBase {
	/**
	 * Counts accounts across all tests of the run so each gets its own mobile and card numbers;
	 * being static, it is never reset between tests.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();
	/**
	 * Used both to sign in and as the transaction password typed in pay, which the buy and sell
	 * tests expect the server to accept.
	 */
	private static final String PWD = "135790";
	/**
	 * Indexed by digit value, so KEYS[3] is the key for 3; typePassword relies on this order.
	 */
	private static final int[] KEYS = { R.id.ll_zero, R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four,
			R.id.ll_five, R.id.ll_six, R.id.ll_seven, R.id.ll_eight, R.id.ll_nine };

	/** A signed-in account of the highest risk level holding the given banks' cards, the first the default. */
	private static Account account(String... banks) {
		// With n = 7 the mobile is 13707000007; past 9999 the %04d field grows and the number gets
		// 12 digits.
		int n = SEQ.incrementAndGet();
		Account a = signIn(String.format("1370700%04d", n), PWD);
		riskType(a, "5");
		List<Card> list = server.card.of(a);
		for (String no : banks) {
			// The card number joins n, list.size() before this bind and the bank code: n = 7 with
			// first bank 001 gives 6222020700070000001.
			server.card.bind(list, server.card.byNo(no), String.format("62220207%04d%04d%s", n, list.size(), no), a.mobile);
		}

		return a;
	}





	/** The text of the toast on screen; then the time it stays passes. */
	private static String toast() {
		ToastView t = ToastView.getInstance();
		// Read before the looper is idled; null when no toast is up.
		String s = t.showing ? t.text : null;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return s;
	}

	/** Types the password on the password screen's keypad. */
	private static void typePassword(Activity a, String pwd) {
		// A character other than 0 to 9 gives an index outside KEYS and throws
		// ArrayIndexOutOfBoundsException.
		for (char c : pwd.toCharArray()) a.findViewById(KEYS[c - '0']).performClick();
	}

	/** Product detail of code, its buy button, then the buy screen with the account's cards loaded. */
	private static ProductBuyActivity buyScreen(String code) throws Exception {
		// A Gson round trip turns the server's product record into the app's ProductItem through
		// their shared JSON field names; pay_limit then takes the first attribute, so a product
		// with none throws.
		ProductItem item = new Gson().fromJson(new Gson().toJson(server.product.byCode(code)), ProductItem.class);
		Intent intent = new Intent().putExtra("product", item).putExtra("pay_limit", item.attributes[0]);
		ProductDetailActivity detail = start(ProductDetailActivity.class, intent);
		// Waiting for the status the server holds shows the detail screen's load has finished
		// before its buy button is tapped.
		waitFor(() -> text(detail, R.id.tv_detail_buy_status).equals(server.product.byCode(code).status_name));
		detail.findViewById(R.id.bt_detail_buy).performClick();
		ProductBuyActivity buy = start(ProductBuyActivity.class, next(detail));
		waitFor(() -> buy.findViewById(R.id.bt_bank_buy).isEnabled());
		return buy;
	}

	private static void buy(ProductBuyActivity buy, String amount) {
		((EditText) buy.findViewById(R.id.et_buy_nmb)).setText(amount);
		buy.findViewById(R.id.bt_bank_buy).performClick();
	}

	/** Types the password on the screen the confirm screen starts, and hands its result back. */
	private static InputPasswordActivity pay(Activity from, String pwd) throws Exception {
		// Kept because receiveResult below must be given the same intent the password screen was
		// started with.
		Intent intent = next(from);
		InputPasswordActivity p = start(InputPasswordActivity.class, intent);
		typePassword(p, pwd);
		// Two outcomes end the wait: the screen finishes with a result, or it stays open showing a
		// toast, as on a refused password.
		waitFor(() -> p.isFinishing() || ToastView.getInstance().showing);
		// Robolectric does not deliver activity results by itself, so a finished screen's code and
		// data are handed to the caller here; a screen still open hands nothing back.
		if (p.isFinishing()) shadowOf(from).receiveResult(intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		return p;
	}

	@Test
	public void buyWithTheChosenCardConfirmsTheFeeAndTheServerRecordsTheOrder() throws Exception {
		Account a = account("001", "003");
		ProductBuyActivity buy = buyScreen("100001");
		assertEquals("工商银行", text(buy, R.id.tv_bank_name));
		buy.findViewById(R.id.rl_select_bank).performClick();
		ListView cards = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_bank_content);
		// Position 1 is the second bound card, bank 003 here, so the order must later carry card
		// 1's number.
		cards.performItemClick(null, 1, 1);
		assertEquals("招商银行", text(buy, R.id.tv_bank_name));
		buy(buy, "2000");

		ProductBuyConfirmActivity confirm = start(ProductBuyConfirmActivity.class, next(buy));
		// The fee is fetched, so the test waits until it is shown before reading the rest of the
		// screen.
		waitFor(() -> text(confirm, R.id.tv_confirm_process).equals("手续费3.00元"));
		assertEquals("2000元", text(confirm, R.id.tv_confirm_number));
		confirm.findViewById(R.id.bt_confirm_buy).performClick();
		pay(confirm, PWD);

		// findFirst().get() throws NoSuchElementException when the server recorded no order for
		// this account, which fails the test.
		Order o = server.trade.orders.stream().filter(x -> x.account_no.equals(a.account_no)).findFirst().get();
		assertEquals(2000, o.amount, 0.001);
		assertEquals(server.card.of(a).get(1).card_no, o.card_no);
		// The account's total asset is expected at 1997 after a 2000 buy whose confirm screen
		// showed a 3.00 fee.
		assertEquals(1997, a.user_account.total_asset, 0.001);
		TransationAcceptActivity done = start(TransationAcceptActivity.class, next(confirm));
		assertEquals("订单编号:" + o.serial_no, text(done, R.id.tv_order_number));
	}

	@Test
	public void buyBelowTheMinimumOrAboveTheCardLimitIsRefusedOnTheScreen() throws Exception {
		account("003");
		ProductBuyActivity buy = buyScreen("100001");
		// 500 is below the product's minimum and 30000 above the only card's limit; both are
		// stopped before any screen is started, as the last assert checks.
		buy(buy, "500");
		assertEquals(buy.getString(R.string.limit_warning), toast());
		buy(buy, "30000");
		assertEquals(buy.getString(R.string.limit_big_warning), toast());
		assertNull(shadowOf(buy).getNextStartedActivity());
	}

	@Test
	public void aWrongTransactionPasswordIsRefusedByTheServer() throws Exception {
		Account a = account("001");
		// Product 000001 shows a 0.00 fee on the confirm screen.
		ProductBuyActivity buy = buyScreen("000001");
		buy(buy, "1000");
		ProductBuyConfirmActivity confirm = start(ProductBuyConfirmActivity.class, next(buy));
		waitFor(() -> text(confirm, R.id.tv_confirm_process).equals("手续费0.00元"));
		confirm.findViewById(R.id.bt_confirm_buy).performClick();
		InputPasswordActivity p = pay(confirm, "111111");
		assertEquals("密码格式不正确,请输入6位数字的密码.", toast());
		// A refused password leaves the password screen open, so pay handed no result back, and
		// the server holds no order for the account.
		assertTrue(!p.isFinishing() && server.trade.orders.stream().noneMatch(o -> o.account_no.equals(a.account_no)));
	}

	private static SellOutActivity sellScreen(Account a, String code, double shares) throws Exception {
		// The holding is put straight into the server's list, with cost equal to shares, on the
		// first card's trade account; no buy is made first.
		Holding h = new Holding();
		h.account_no = a.account_no;
		h.product_code = code;
		h.trade_account_no = server.card.of(a).get(0).trade_account_no;
		h.shares = h.cost = shares;
		server.trade.holdings.add(h);
		// pay_limit here is the product's first_min, whereas the buy path passes the first
		// attribute.
		SellOutActivity sell = start(SellOutActivity.class, new Intent().putExtra("product_code", code)
				.putExtra("pay_limit", server.product.byCode(code).first_min));
		// Waiting for the product name means the screen's load from the server has finished.
		waitFor(() -> text(sell, R.id.tv_sellout_name).equals(server.product.byCode(code).product_name));
		return sell;
	}

	private static void sell(SellOutActivity sell, String shares) {
		((EditText) sell.findViewById(R.id.edt_sellout)).setText(shares);
		sell.findViewById(R.id.btn_sellout).performClick();
	}

	@Test
	public void sellShowsTheFeeAndTheServerReducesTheHolding() throws Exception {
		Account a = account("002");
		SellOutActivity sell = sellScreen(a, "100001", 1000);
		// Held shares are shown with two decimals, 1000 as (1000.00).
		assertEquals("(1000.00)份", text(sell, R.id.tv_sellout_share));
		sell(sell, "500");
		SellOutSureActivity sure = start(SellOutSureActivity.class, next(sell));
		assertEquals("手续费2.71元", text(sure, R.id.tv_sellout_show));
		sure.findViewById(R.id.btn_sellout_sure).performClick();
		pay(sure, PWD);

		Holding h = server.trade.holdings.stream().filter(x -> x.account_no.equals(a.account_no)).findFirst().get();
		// Selling 500 of 1000 leaves 500 in the server's holding, and the recorded order's type is
		// 1.
		assertEquals(500, h.shares, 0.001);
		Order o = server.trade.orders.stream().filter(x -> x.account_no.equals(a.account_no)).findFirst().get();
		assertEquals("1", o.type);
		SellOutResultActivity done = start(SellOutResultActivity.class, next(sure));
		assertEquals(o.serial_no, text(done, R.id.tv_dealingresult_number));
	}

	@Test
	public void sellingMoreThanHeldIsRefusedOnTheScreenAndAServerRefusalShowsTheFailScreen() throws Exception {
		Account a = account("001");
		SellOutActivity sell = sellScreen(a, "200001", 1000);
		// 1000.5 is more than the 1000 held, so the screen refuses it itself: toast, warning text
		// and no next screen.
		sell(sell, "1000.5");
		assertEquals("超出可卖出份额", toast());
		assertEquals("超出可卖出份额", text(sell, R.id.tv_sellout_warn));
		assertNull(shadowOf(sell).getNextStartedActivity());

		// 950 passes the screen's check but would leave 50 shares, under the 100.00 the fail
		// screen names as the minimum, so the server refuses and the holding stays 1000.
		sell(sell, "950");
		SellOutSureActivity sure = start(SellOutSureActivity.class, next(sell));
		sure.findViewById(R.id.btn_sellout_sure).performClick();
		pay(sure, PWD);
		SelloutResultFailsActivity fails = start(SelloutResultFailsActivity.class, next(sure));
		assertEquals("剩余份额不能低于最低保留份额100.00份", text(fails, R.id.tv_fails_show));
		assertEquals(1000, server.trade.holdings.stream().filter(x -> x.account_no.equals(a.account_no))
				.findFirst().get().shares, 0.001);
	}

	@Test
	public void aPasswordThatCannotBeEncryptedForWantOfTheKeySendsNothingAndShowsTheNetworkFailure() throws Exception {
		Account a = account("002");
		SellOutSureActivity sure = sellConfirmed(a);
		Intent intent = next(sure);
		// With no modulus the password cannot be encrypted; the address is also made unreachable
		// so any request still sent would fail, and the unchanged holding shows no sell went
		// through.
		RsaKeyManager.getInstance().setModulus(null);
		// The property is global to the JVM, so it is restored in finally whatever the wait does.
		System.setProperty("renvivex.server", unreachable());
		InputPasswordActivity p;
		try {
			p = start(InputPasswordActivity.class, intent);
			typePassword(p, PWD);
			waitFor(p::isFinishing);
		} finally {
			System.setProperty("renvivex.server", server.baseUrl());
		}
		networkFailureShown(sure, intent, p);
		assertEquals(1000, server.trade.holdings.stream().filter(x -> x.account_no.equals(a.account_no))
				.findFirst().get().shares, 0.001);
	}

	@Test
	public void aTradeThatCannotReachTheServerAfterThePasswordCheckShowsTheNetworkFailure() throws Exception {
		Account a = account("002");
		SellOutSureActivity sure = sellConfirmed(a);
		Intent intent = next(sure);
		InputPasswordActivity p = start(InputPasswordActivity.class, intent);
		typePassword(p, PWD);
		// Changed only after the password is typed, so that, per the test's name, the password
		// check still reaches the server and only the trade that follows cannot.
		System.setProperty("renvivex.server", unreachable());
		try {
			waitFor(p::isFinishing);
		} finally {
			System.setProperty("renvivex.server", server.baseUrl());
		}
		networkFailureShown(sure, intent, p);
		assertEquals(1000, server.trade.holdings.stream().filter(x -> x.account_no.equals(a.account_no))
				.findFirst().get().shares, 0.001);
	}

	/** The password screen's result handed back to the confirm screen, which shows the network failure. */
	private static void networkFailureShown(SellOutSureActivity sure, Intent intent, InputPasswordActivity p) {
		// The same hand-back as in pay, done here because these tests wait on isFinishing
		// themselves.
		shadowOf(sure).receiveResult(intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertEquals(sure.getString(R.string.network_failure), toast());
	}

	/** The sell confirm screen for 500 of 1000 held shares of 100001, its button tapped. */
	private static SellOutSureActivity sellConfirmed(Account a) throws Exception {
		SellOutActivity sell = sellScreen(a, "100001", 1000);
		sell(sell, "500");
		SellOutSureActivity sure = start(SellOutSureActivity.class, next(sell));
		sure.findViewById(R.id.btn_sellout_sure).performClick();
		return sure;
	}

	@Test
	public void aSellFeeRequestThatCannotReachTheServerShowsTheNetworkFailureAndClosesTheLoading() throws Exception {
		SellOutActivity sell = sellScreen(account("002"), "100001", 1000);
		// Set before the sell tap, so the fee request is the one that fails.
		System.setProperty("renvivex.server", unreachable());
		try {
			sell(sell, "500");
			waitFor(() -> ToastView.getInstance().showing);
		} finally {
			System.setProperty("renvivex.server", server.baseUrl());
		}
		assertEquals(sell.getString(R.string.network_failure), toast());
		// The loading dialog must be closed once the failure is shown, not left over the screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPasswordCheckThatCannotReachTheServerShowsTheNetworkFailure() throws Exception {
		SellOutSureActivity sure = sellConfirmed(account("002"));
		Intent intent = next(sure);
		InputPasswordActivity p = start(InputPasswordActivity.class, intent);
		// Set before typing, so the password check itself is the request that fails.
		System.setProperty("renvivex.server", unreachable());
		try {
			typePassword(p, PWD);
			waitFor(p::isFinishing);
		} finally {
			System.setProperty("renvivex.server", server.baseUrl());
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		networkFailureShown(sure, intent, p);
	}

	@Test
	public void theLoadingStaysUpUntilTheTradeAnswers() throws Exception {
		InputPasswordActivity p = start(InputPasswordActivity.class, next(sellConfirmed(account("002"))));
		// Port 0 lets the system choose a free port; try-with-resources closes the socket at the
		// end of the block.
		try (ServerSocket s = new ServerSocket(0)) {
			// A 20 ms accept timeout lets each waitFor poll return false instead of blocking until
			// the app connects.
			s.setSoTimeout(20);
			// A one-element array, because the lambda below may only write into an effectively
			// final variable's contents.
			Socket[] trade = new Socket[1];
			typePassword(p, PWD);
			// Pointed at the local socket only after typing, so that, per the test's name, the
			// trade request connects here and gets no reply.
			System.setProperty("renvivex.server", "http://127.0.0.1:" + s.getLocalPort());
			try {
				waitFor(() -> {
					try {
						trade[0] = s.accept();
						return true;
					} catch (SocketTimeoutException e) {
						return false;
					}
				});
			} finally {
				System.setProperty("renvivex.server", server.baseUrl());
			}
			// While the accepted connection gets no answer the loading dialog must stay up.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			// Closing the connection with no reply makes the request fail, after which the screen
			// finishes and the dialog must be gone.
			trade[0].close();
		}
		waitFor(p::isFinishing);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
