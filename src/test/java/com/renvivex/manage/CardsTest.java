/*
 * Tests of bank-card management for a signed-in user: the card list, adding a card through the
 * bank picker and an SMS code, setting the default card and unbinding. Cards are bound in the stub
 * directly or through the app, and the stub's card list is compared with what the screens show.
 * Picker and details screens are started for a result; the tests build them from the captured
 * intent and hand their result back to the starting activity by hand. Success or failure shows up
 * as a popup window, a dialog or a toast, which the helpers wait for.
 */
package com.renvivex.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvivex.manage.activity.AddBankCardActivity;
import com.renvivex.manage.activity.MyBankCardActivity;
import com.renvivex.manage.activity.MyBankCardDetailsActivity;
import com.renvivex.manage.activity.SelectBankAcivity;
import com.renvivex.manage.pulltorefresh.PullToRefreshListView;
import com.renvivex.manage.pulltorefresh.PullToRefreshScrollView;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.ToastView;
import com.renvivex.stub.Account;
import com.renvivex.stub.CardRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Bank cards: the list, adding a card, setting the default and unbinding, as a signed-in user does them. */
public class CardsTest extends AppTestBase {
	/**
	 * Separate from AssetsTest's counter; the different mobile prefix keeps accounts in the shared
	 * stub from colliding.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();

	private static Account account() {
		// The first call signs in 13806001001.
		return signIn("1380600" + (1000 + SEQ.incrementAndGet()), "abc123");
	}

	/** A card bound in the server, with the banks in turn; the first is the default. */
	private static void bind(Account a, String no) {
		List<CardRoutes.Card> list = server.card.of(a);
		// The bank index equals the number of cards already bound, so the first card gets bank 0,
		// the second bank 1 and the third bank 2.
		server.card.bind(list, server.card.banks.get(list.size()), no, a.mobile);
	}

	private static String numbers(Account a) {
		StringBuilder b = new StringBuilder();
		// Last four digits of the 16-digit numbers followed by is_default, in the stub's order;
		// for example "00221 00110" means 0022 is the default card.
		for (CardRoutes.Card c : server.card.of(a)) b.append(c.card_no.substring(12)).append(c.is_default).append(' ');
		return b.toString().trim();
	}

	private static int rows(ListView list) {
		// An adapter that is not set yet counts as zero rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** A row of the card list: "name number" and "*" when the default mark shows. */
	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		return text(v, R.id.tv_bankcard_name) + " " + text(v, R.id.tv_bankcard_number)
				+ (v.findViewById(R.id.iv_card_normal).getVisibility() == View.VISIBLE ? "*" : "");
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}


	private static PopupWindow popup() throws Exception {
		// Only a popup that is still showing counts, so a dismissed popup from earlier is not
		// taken.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static ListView cardList(Activity a) throws Exception {
		ListView list = a.findViewById(R.id.lv_mybankcard);
		// Waits until the first load has set an adapter, even an empty one.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Picks the bank at index in SelectBankAcivity, which the add screen starts for a result. */
	private static void pickBank(AddBankCardActivity add, int index) throws Exception {
		add.findViewById(R.id.rlyt_add_select_bank).performClick();
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		SelectBankAcivity select = Robolectric.buildActivity(SelectBankAcivity.class, pick.intent).setup().get();
		ListView banks = ((PullToRefreshListView) select.findViewById(R.id.lv_bank_list)).getRefreshableView();
		// Bank rows are expected to number one more than the stub's banks, so bank index i is
		// clicked at position i + 1.
		waitFor(() -> rows(banks) == server.card.banks.size() + 1);
		banks.performItemClick(banks.getAdapter().getView(index + 1, null, banks), index + 1, index + 1);
		// Picking a bank finishes the picker.
		assertTrue(select.isFinishing());
		// The two activities were built separately, so the picker's result code and intent are
		// handed back to the add screen by hand.
		shadowOf(add).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// Idling lets the add screen run what it posted on getting the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens row i's details as the list does and runs the menu item id. */
	private static MyBankCardDetailsActivity details(MyBankCardActivity cards, ListView list, int i, int item) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		IntentForResult open = shadowOf(cards).getNextStartedActivityForResult();
		// The list must start the details screen with request code 1008, which the details screen
		// also returns as its result code.
		assertEquals(1008, open.requestCode);
		MyBankCardDetailsActivity d = Robolectric.buildActivity(MyBankCardDetailsActivity.class, open.intent).setup().get();
		// The title's right icon opens the popup menu; the click below goes to the item in the
		// latest popup.
		d.findViewById(R.id.iv_title_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		return d;
	}

	@Test
	public void myCardsListsTheServersCardsDefaultFirstAndPullToRefreshReloads() throws Exception {
		Account a = account();
		bind(a, "6222020000000011");
		bind(a, "6222020000000022");
		MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
		ListView list = cardList(cards);
		assertEquals(2, rows(list));
		// The default card is listed first and carries the mark; banks follow the order bind
		// assigns them in.
		assertEquals("工商银行 0011*", row(list, 0));
		assertEquals("建设银行 0022", row(list, 1));

		bind(a, "6222020000000033");
		PullToRefreshScrollView scroll = cards.findViewById(R.id.scroll_mybank);
		// Refreshes only through the pull-to-refresh view; the third card reaches the list only
		// through this reload.
		scroll.setRefreshing(true);
		waitFor(() -> rows(list) == 3);
		// After the reload the view is back in its ready state, so it can refresh again.
		assertTrue(scroll.isReadyForRefresh());
		assertEquals("招商银行 0033", row(list, 2));
	}

	@Test
	public void addingACardStoresItInTheServerAndTheListShowsIt() throws Exception {
		Account a = account();
		ActivityController<MyBankCardActivity> cards = Robolectric.buildActivity(MyBankCardActivity.class).setup();
		ListView list = cardList(cards.get());
		assertEquals(0, rows(list));
		cards.get().findViewById(R.id.tv_addbankcard).performClick();
		Intent intent = shadowOf(cards.get()).getNextStartedActivity();
		AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, intent).setup().get();

		// Index 1 is the second bank, which the name check below expects.
		pickBank(add, 1);
		assertEquals("建设银行", text(add.getWindow().getDecorView(), R.id.tv_add_bank_name));
		type(add, R.id.edt_add_account_number, "6217000000000000123");
		// The mobile field is filled in from the stored user info.
		assertEquals(a.mobile, text(add.getWindow().getDecorView(), R.id.edt_add_credentials));
		// Cleared so the wait below matches the toast of this request, not an earlier one.
		ToastView.getInstance().text = null;
		add.findViewById(R.id.btn_add_get_code).performClick();
		waitFor(() -> add.getString(R.string.message_sended).equals(ToastView.getInstance().text));
		// The code the stub sent for this mobile.
		type(add, R.id.edt_add_code, server.sms.lastCode(a.mobile));
		add.findViewById(R.id.tv_add_agree).performClick();
		add.findViewById(R.id.btn_add).performClick();

		PopupWindow done = popup();
		assertEquals(View.VISIBLE, done.getContentView().findViewById(R.id.llyt_add_success).getVisibility());
		done.getContentView().findViewById(R.id.tv_add_pop_sure).performClick();
		assertTrue(add.isFinishing());
		CardRoutes.Card stored = server.card.of(a).get(0);
		// The stub stores the number, the picked bank's number and the default flag; as the
		// account's only card it becomes the default.
		assertEquals("6217000000000000123 002 1", stored.card_no + " " + stored.bank_no + " " + stored.is_default);

		// The pause and resume make the list reload, and the new card appears marked as default.
		cards.pause().resume();
		waitFor(() -> rows(list) == 1);
		assertEquals("建设银行 0123*", row(list, 0));
	}

	@Test
	public void addingIsRefusedOnAnEmptyFieldWithoutTheAgreementAndOnAWrongCode() throws Exception {
		Account a = account();
		AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		TextView warning = add.findViewById(R.id.tv_addcard_warning);
		add.findViewById(R.id.btn_add_get_code).performClick();
		// Without a bank the button only shows a warning.
		assertEquals(add.getString(R.string.input_select_bank), warning.getText().toString());
		pickBank(add, 0);
		add.findViewById(R.id.btn_add_get_code).performClick();
		assertEquals(add.getString(R.string.bank_no_remind), warning.getText().toString());
		// No code was sent in the stub for either refused attempt.
		assertNull(server.sms.lastCode(a.mobile));

		type(add, R.id.edt_add_account_number, "6222020000000044");
		add.findViewById(R.id.btn_add_get_code).performClick();
		waitFor(() -> add.getString(R.string.message_sended).equals(ToastView.getInstance().text));
		// Picks a code sure to differ from the one that was sent.
		type(add, R.id.edt_add_code, server.sms.lastCode(a.mobile).equals("000000") ? "111111" : "000000");
		add.findViewById(R.id.btn_add).performClick();
		// The missing agreement is caught before any request is sent, so no dialog opens.
		assertEquals("请阅读“示例理财电子交易快捷支付协议”", warning.getText().toString());
		assertNull(ShadowDialog.getLatestDialog());

		add.findViewById(R.id.tv_add_agree).performClick();
		add.findViewById(R.id.btn_add).performClick();
		// The failure popup hides the success layout and shows the server's message.
		PopupWindow failed = popup();
		assertEquals(View.GONE, failed.getContentView().findViewById(R.id.llyt_add_success).getVisibility());
		assertEquals("验证码错误", text(failed.getContentView(), R.id.error_message));
		failed.getContentView().findViewById(R.id.tv_add_pop_sure).performClick();
		// Confirming the failure leaves the add screen open, and the stub holds no card.
		assertFalse(add.isFinishing());
		assertTrue(server.card.of(a).isEmpty());
	}

	@Test
	public void withoutStoredUserInfoNoCodeIsAskedFor() throws Exception {
		Account a = account();
		// An empty user-info string leaves the add screen without the data that the code request
		// needs.
		SharedPrefs.put("com.renvivex.manage.userInfo", "");
		AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		pickBank(add, 0);
		type(add, R.id.edt_add_account_number, "6222020000000066");
		// Typed by hand, since the field cannot be filled in from the user info.
		type(add, R.id.edt_add_credentials, a.mobile);
		add.findViewById(R.id.btn_add_get_code).performClick();
		assertEquals("缺少参数，请重新操作", ToastView.getInstance().text);
		assertNull(server.sms.lastCode(a.mobile));
	}

	@Test
	public void aCardThatCannotReachTheServerShowsTheNetworkFailureAndClosesTheLoading() throws Exception {
		Account a = account();
		AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		pickBank(add, 0);
		type(add, R.id.edt_add_account_number, "6222020000000055");
		add.findViewById(R.id.btn_add_get_code).performClick();
		waitFor(() -> add.getString(R.string.message_sended).equals(ToastView.getInstance().text));
		type(add, R.id.edt_add_code, server.sms.lastCode(a.mobile));
		// Advances the main looper's clock by a second so that tasks delayed after the code
		// request run before the add.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		add.findViewById(R.id.tv_add_agree).performClick();
		// Switched only after the code request, so that request still reached the stub; the
		// finally block puts the address back, because the property is shared by every later test.
		System.setProperty("renvivex.server", unreachable());
		try {
			add.findViewById(R.id.btn_add).performClick();
			waitFor(() -> add.getString(R.string.network_failure).equals(ToastView.getInstance().text));
		} finally {
			System.setProperty("renvivex.server", server.baseUrl());
		}
		// The loading dialog has been closed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(server.card.of(a).isEmpty());
	}

	@Test
	public void detailsSetsACardAsDefaultAndUnbindsAnother() throws Exception {
		Account a = account();
		bind(a, "6222020000000011");
		bind(a, "6222020000000022");
		bind(a, "6222020000000033");
		ActivityController<MyBankCardActivity> cards = Robolectric.buildActivity(MyBankCardActivity.class).setup();
		ListView list = cardList(cards.get());

		MyBankCardDetailsActivity d = details(cards.get(), list, 1, R.id.tv_install_default);
		View shown = d.getWindow().getDecorView();
		// The details screen shows the card passed by the list, with the single-day limit for its
		// bank as the stub reports it.
		assertEquals("建设银行 0022 200,000.00", text(shown, R.id.tv_bankcard_name) + " "
				+ text(shown, R.id.tv_bankcard_number) + " " + text(shown, R.id.tv_single_day));
		// The screen finishes itself once the server accepts the new default.
		waitFor(d::isFinishing);
		// The stub moved the new default to the front: 0022 is default, then 0011 and 0033.
		assertEquals("00221 00110 00330", numbers(a));
		assertEquals(1008, shadowOf(d).getResultCode());
		// Hands the details result back to the list with request code 1008, which makes the list
		// reload.
		shadowOf(cards.get()).receiveResult(new Intent(cards.get(), MyBankCardDetailsActivity.class), 1008,
				shadowOf(d).getResultIntent());
		waitFor(() -> row(list, 0).equals("建设银行 0022*"));

		// Row 1 is now 0011, since the list shows the default card first.
		d = details(cards.get(), list, 1, R.id.tv_cancel_bind);
		waitFor(d::isFinishing);
		// 0011 is gone and the default is unchanged.
		assertEquals("00221 00330", numbers(a));
		cards.pause().resume();
		waitFor(() -> rows(list) == 2);
		assertEquals("招商银行 0033", row(list, 1));
	}

	@Test
	public void theDefaultCardIsNotUnboundAndAServerRefusalIsShown() throws Exception {
		Account a = account();
		bind(a, "6222020000000011");
		bind(a, "6222020000000022");
		MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
		ListView list = cardList(cards);

		MyBankCardDetailsActivity d = details(cards, list, 0, R.id.tv_cancel_bind);
		// For the default card the menu hides the set-default item.
		assertEquals(View.GONE, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_install_default).getVisibility());
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemindDialog);
		Dialog remind = ShadowDialog.getLatestDialog();
		assertTrue(remind.isShowing());
		assertEquals("该银行卡暂不能解绑", text(remind.getWindow().getDecorView(), R.id.tv_remind));
		assertFalse(d.isFinishing());
		// The refusal left the stub's cards as they were.
		assertEquals("00111 00220", numbers(a));

		// The second card is removed only in the stub, so the list still offers it and the server
		// refuses setting it as default.
		server.card.of(a).remove(1);
		d = details(cards, list, 1, R.id.tv_install_default);
		PopupWindow refused = popup();
		assertEquals("银行卡不存在", text(refused.getContentView(), R.id.tv_remind_message));
		// A refusal keeps the details screen open.
		assertFalse(d.isFinishing());
	}
}
