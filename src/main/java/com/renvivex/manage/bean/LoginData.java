/*
 * Gson target for login-style responses. Only data is mapped, so code and message need a separate
 * parse such as ServiceData.
 */
package com.renvivex.manage.bean;

/**
 * 登录等接口的返回: {"code":0,"message":"","data":{用户信息}}
 */
public class LoginData {
	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	/**
	 * User profile in which only email and risk_type can be changed after parsing.
	 */
	public static class UserInfo {
		private String token;
		/**
		 * Kept as a String, while AccountInfo stores the cert type as an int.
		 */
		private String cert_type;
		private String cert_no;
		private String real_name;
		private String mobile;
		private String email;
		private String avatar;
		private String risk_type;
		private UserAccount user_account;

		public String getToken() {
			return token;
		}

		public String getCert_type() {
			return cert_type;
		}

		public String getCert_no() {
			return cert_no;
		}

		public String getReal_name() {
			return real_name;
		}

		public String getMobile() {
			return mobile;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getRisk_type() {
			return risk_type;
		}

		public void setRisk_type(String risk_type) {
			this.risk_type = risk_type;
		}

		public UserAccount getUser_account() {
			return user_account;
		}
	}

	/**
	 * 用户资产: 总资产与持仓盈亏
	 */
	public static class UserAccount {
		/**
		 * Amounts are doubles, so they carry binary rounding and need formatting for display.
		 */
		private double total_asset;
		private double inves_profit_loss;

		public double getTotal_asset() {
			return total_asset;
		}

		public double getInves_profit_loss() {
			return inves_profit_loss;
		}
	}
}
