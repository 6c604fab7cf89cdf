// Part of the back-end stand-in: account settings (avatar, password, mobile number, e-mail).
package com.renvivex.stub;

import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

public class SettingsRoutes {
	final StubServer s;
	private final AtomicInteger avatars = new AtomicInteger();

	SettingsRoutes(StubServer s) {
		this.s = s;
		// The uploaded picture (base64) is served at a new address, which becomes the account's avatar.
		s.route("/res/upavatar", r -> {
			Account a = s.accounts.requireLogin(r);
			String path = "/files/avatar-" + a.account_no + "-" + avatars.incrementAndGet() + ".png";
			s.file(path, "image/png", Base64.getMimeDecoder().decode(r.need("image")));
			a.avatar = s.baseUrl() + path;
			r.ok(a.avatar);
		});
		// password = RSA("old|new"); the app has one password for log-in and trades, so both change.
		s.route("/account/changepwd", r -> {
			Account a = s.accounts.requireLogin(r);
			String plain = s.rsa.decrypt(r.need("password"));
			if (plain == null) throw new Fail(1003, "请求已失效");
			String[] pwd = plain.split("\\|", 2);
			if (pwd.length < 2 || !pwd[0].equals(a.password)) throw new Fail(1002, "原密码错误");
			if (!pwd[1].matches("[0-9A-Za-z]{6,16}")) throw new Fail(1016, "密码格式不正确");
			a.password = a.trade_pwd = pwd[1];
			r.ok(null);
		});
		s.route("/service/validatecode", r -> {
			String mobile = r.need("mobile");
			if (!mobile.equals(s.sms.mobileOf(r.param("serial_no"))) || !s.sms.check(mobile, r.need("authenticode")))
				throw new Fail(1002, "验证码错误");
			r.ok(null);
		});
		// original_code: the code sent to the current number; authenticode: the one sent to the new number.
		s.route("/account/changemobile", r -> {
			Account a = s.accounts.requireLogin(r);
			String mobile = r.need("new_mobile");
			if (!s.sms.check(a.mobile, r.need("original_code"))) throw new Fail(1002, "原手机验证码错误");
			if (!mobile.equals(s.sms.mobileOf(r.param("serial_no"))) || !s.sms.check(mobile, r.need("authenticode")))
				throw new Fail(1002, "验证码错误");
			if (s.accounts.byMobile(mobile) != null) throw new Fail(1003, "该手机号已被使用");
			a.mobile = mobile;
			r.ok(null);
		});
		s.route("/account/setemail", r -> {
			Account a = s.accounts.requireLogin(r);
			String email = r.need("email");
			if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new Fail(1001, "邮箱格式不正确");
			a.email = email;
			r.ok(null);
		});
	}
}
