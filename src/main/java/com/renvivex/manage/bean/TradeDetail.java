/*
 * Adds to the inherited DealingShip record an order number, a payment status and a nested
 * PaymentBank (bank name, card number); nothing here sets a field, so every getter returns null
 * until the fields are filled reflectively.
 */
package com.renvivex.manage.bean;

/** 交易详情: 交易记录加订单号、扣款状态和支付银行卡 */
public class TradeDetail extends DealingShip {
	private String order_no;
	private String payment_status;
	private PaymentBank payment_bank;

	public String getOrder_no() {
		return order_no;
	}

	public String getPayment_status() {
		return payment_status;
	}

	public PaymentBank getPayment_bank() {
		return payment_bank;
	}

	public static class PaymentBank {
		private String bank_name;
		private String card_no;

		public String getBank_name() {
			return bank_name;
		}

		public String getCard_no() {
			return card_no;
		}
	}
}
