// Part of the back-end stand-in: one account; gson writes the public non-transient fields under the app's names.
package com.renvivex.stub;

public class Account {
	public String user_account, real_name, cert_type = "0", cert_no, mobile, email = "", avatar = "";
	public String risk_type = "0", account_state = "0", token;
	public transient String password, trade_pwd, gesture_pwd;
}
