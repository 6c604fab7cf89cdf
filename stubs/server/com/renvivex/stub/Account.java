// Part of the back-end stand-in: one account; gson writes the public non-transient fields under the app's names.
package com.renvivex.stub;

public class Account {
	public String real_name, cert_type = "0", cert_no, mobile, email = "", avatar = "";
	public String risk_type = "0", account_state = "0", token;
	public final UserAccount user_account = new UserAccount();
	public transient String account_no, password, trade_pwd, gesture_pwd;

	/** The account's money as the app's LoginData.UserAccount reads it. */
	public static class UserAccount {
		public double total_asset, inves_profit_loss;
	}
}
