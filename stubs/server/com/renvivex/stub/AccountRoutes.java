// Part of the back-end stand-in: accounts (identity check, opening, log in, forgotten password) and the opening agreements.
package com.renvivex.stub;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountRoutes {
	final StubServer s;
	/** Contract numbers signed by /account/authenticate, with their mobile, until an account is opened with them. */
	private final Map<String, String> contracts = new ConcurrentHashMap<>();
	private final AtomicInteger seq = new AtomicInteger();

	AccountRoutes(StubServer s) {
		this.s = s;
		s.route("/account/login", this::login);
		s.route("/service/checkidentity", this::checkIdentity);
		s.route("/account/authenticate", this::authenticate);
		s.route("/account/open", this::open);
		s.route("/account/forgetpwd", this::forgetPwd);
		s.file("/files/business/doc/wsjywtxys.pdf", "application/pdf", StubServer.pdf("Online trading agreement", 2));
		s.file("/files/business/doc/tzzqyxz.pdf", "application/pdf", StubServer.pdf("Investor rights notice", 2));
	}

	/** account_info (RSA of "certType|account|password|device|time", certType -1 = mobile): checks the password and
	 * issues a new token; without it, the account of the request's token (1006 when none). */
	void login(Req r) throws IOException {
		String info = r.param("account_info");
		if (info == null || info.isEmpty()) {
			r.ok(s.accounts.requireLogin(r));
			return;
		}
		String plain = s.rsa.decrypt(info);
		String[] f = plain == null ? new String[0] : plain.split("\\|", -1);
		if (f.length != 5) throw new Fail(1003, "请求已失效");
		Account a = "-1".equals(f[0]) ? s.accounts.byMobile(f[1]) : s.accounts.byCertNo(f[1]);
		if (a == null || !f[2].equals(a.password)) throw new Fail(1004, "用户名密码错误");
		s.accounts.login(a);
		r.ok(a);
	}

	/** account_state 2 when the certificate has an account, else 0. Except when opening (busi_type 0), an account's
	 * real name must match and an SMS code goes to its mobile (mobile, serial_no). */
	void checkIdentity(Req r) throws IOException {
		Account a = s.accounts.byCertNo(r.need("cert_no"));
		String name = r.need("real_name");
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("account_state", a == null ? 0 : 2);
		if (a != null && !"0".equals(r.param("busi_type"))) {
			if (!name.equals(a.real_name)) throw new Fail(1002, "姓名与证件号码不符");
			m.put("mobile", a.mobile);
			m.put("serial_no", s.sms.send(a.mobile));
		}
		r.ok(m);
	}

	/** Bank card check by SMS: without authenticode sends a code (data: serial_no); with it checks the code and signs a
	 * contract (data: contract_no). When opening (busi_type 1) a mobile or certificate with an account is refused (1014). */
	void authenticate(Req r) throws IOException {
		String mobile = r.need("mobile"), code = r.param("authenticode");
		if ("1".equals(r.param("busi_type"))
				&& (s.accounts.byMobile(mobile) != null || s.accounts.byCertNo(r.need("cert_no")) != null))
			throw new Fail(1014, "该手机号已注册，请直接登录");
		if (code == null || code.isEmpty()) {
			r.ok(s.sms.send(mobile));
			return;
		}
		if (!s.sms.check(mobile, code)) throw new Fail(1002, "验证码错误");
		String contract = String.format("HT%08d", seq.incrementAndGet());
		contracts.put(contract, mobile);
		r.ok(contract);
	}

	/** Opens the account signed by contract_no: login and trade password the decrypted password, the card bound as default. */
	void open(Req r) throws IOException {
		String certNo = r.need("cert_no"), mobile = r.need("mobile"), pwd = s.rsa.decrypt(r.need("password"));
		if (pwd == null) throw new Fail(1003, "请求已失效");
		if (!mobile.equals(contracts.get(r.need("contract_no")))) throw new Fail(1010, "银行卡签约信息无效，请重新验证");
		if (s.accounts.byCertNo(certNo) != null || s.accounts.byMobile(mobile) != null) throw new Fail(1014, "该证件或手机号已开户");
		CardRoutes.Bank b = s.card.byNo(r.need("bank_no"));
		if (b == null) throw new Fail(1001, "不支持该银行");
		contracts.remove(r.param("contract_no"));
		Account a = new Account();
		a.real_name = r.need("real_name");
		a.cert_type = r.need("cert_type");
		a.cert_no = certNo;
		a.mobile = mobile;
		a.password = a.trade_pwd = pwd;
		a.account_state = "2";
		s.accounts.add(a);
		s.card.bind(s.card.of(a), b, r.need("bank_account"), mobile);
		r.ok(a);
	}

	/** New password after the identity check's SMS code (serial_no, authenticode): log-in and trade password, as the app has
	 * one (its trade-password errors lead here); the account's session ends. */
	void forgetPwd(Req r) throws IOException {
		Account a = s.accounts.byCertNo(r.need("cert_no"));
		if (a == null || !a.real_name.equals(r.param("real_name"))) throw new Fail(1002, "身份信息不符");
		if (!a.mobile.equals(s.sms.mobileOf(r.need("serial_no"))) || !s.sms.check(a.mobile, r.need("authenticode")))
			throw new Fail(1002, "验证码错误");
		String pwd = s.rsa.decrypt(r.need("new_pwd"));
		if (pwd == null) throw new Fail(1003, "请求已失效");
		if (!pwd.matches("[0-9A-Za-z]{6,16}")) throw new Fail(1016, "密码格式不正确");
		a.password = a.trade_pwd = pwd;
		s.accounts.logout(a);
		r.ok(null);
	}
}
