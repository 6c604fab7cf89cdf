// Part of the back-end stand-in: products and their types, the home page, the product list, detail and history,
// the product pages and the risk assessment.
package com.renvivex.stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProductRoutes {
	/** Risk names by the app's risk_level codes (ProductRiskWarnActivity). */
	static final String[] RISKS = { "低风险", "中风险", "高风险", "中高风险", "中低风险" };

	public static class Type {
		public String type_id, type_name;
		public int order;

		Type(String id, String name, int order) {
			type_id = id;
			type_name = name;
			this.order = order;
		}
	}

	public static class Product {
		public String product_code, product_name, type_id;
		public int asset_class, sell_enabled = 1, buy_enabled = 1;
		public String disclosure_date, navpu, anavpu, zdf, wfsy, nhsyl, first_min, risk_level, status_name = "正常开放";
		public String[] attributes;
		transient boolean hot;

		Product(String code, String name, String type, int assetClass, String firstMin, int risk, String navpu,
				String anavpu, String zdf, String wfsy, String nhsyl) {
			product_code = code;
			product_name = name;
			type_id = type;
			asset_class = assetClass;
			first_min = firstMin;
			risk_level = String.valueOf(risk);
			this.navpu = navpu;
			this.anavpu = anavpu;
			this.zdf = zdf;
			this.wfsy = wfsy;
			this.nhsyl = nhsyl;
			disclosure_date = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
			attributes = new String[] { firstMin + "元起购", RISKS[risk] };
		}
	}

	/** The risk questionnaire of test_android.html: a question and its answers A-D, scored 1-4. */
	static final String[][] QUESTIONS = { { "您的年龄", "60岁以上", "46-60岁", "31-45岁", "30岁以下" },
			{ "您的投资经验", "没有", "1年以内", "1-5年", "5年以上" },
			{ "可投资资产占家庭资产的比例", "10%以下", "10%-30%", "30%-50%", "50%以上" },
			{ "您能承受的最大亏损", "不能亏损", "10%以内", "10%-30%", "30%以上" },
			{ "您的投资目标", "保本", "稳定收益", "较高收益", "高收益" } };
	/** Days of history by the app's date_type (1 month, 3 months, 1 year). */
	static final int[] DAYS = { 0, 30, 90, 365 };

	final StubServer s;
	public final List<Type> types = new ArrayList<>(Arrays.asList(new Type("1", "货币型", 0),
			new Type("2", "债券型", 1), new Type("3", "混合型", 2)));
	public final List<Product> products = new ArrayList<>(Arrays.asList(
			new Product("000001", "安心货币A", "1", 0, "1000", 0, "1.0000", "1.0000", "0.00", "0.6821", "2.513"),
			new Product("000002", "稳盈货币B", "1", 0, "50000", 0, "1.0000", "1.0000", "0.00", "0.7104", "2.688"),
			new Product("100001", "稳健债券A", "2", 1, "1000", 4, "1.0832", "1.2132", "0.12", "", ""),
			new Product("200001", "成长混合", "3", 1, "1000", 1, "1.5620", "2.0120", "-0.85", "", ""),
			new Product("200002", "进取精选", "3", 1, "10000", 3, "0.9815", "1.3815", "1.27", "", "")));

	ProductRoutes(StubServer s) {
		this.s = s;
		products.get(4).buy_enabled = 0;
		products.get(4).status_name = "暂停申购";
		s.route("/app/index", this::index);
		s.route("/product/list", this::list);
		for (int i : new int[] { 0, 2, 3 }) products.get(i).hot = true;
		s.route("/product/recommend", r -> {
			List<Product> hot = new ArrayList<>();
			for (Product p : products) if (p.hot && p.buy_enabled == 1) hot.add(p);
			r.ok(hot);
		});
		s.route("/product/detail", r -> {
			Product p = need(r);
			JsonObject o = Req.GSON.toJsonTree(p).getAsJsonObject();
			o.add("his_data", Req.GSON.toJsonTree(history(p, DAYS[1])));
			r.ok(o);
		});
		s.route("/product/hisdata", r -> {
			String t = r.need("date_type");
			if (!t.matches("[1-3]")) throw new Fail(1001, "时间段不正确");
			r.ok(history(need(r), DAYS[Integer.parseInt(t)]));
		});
		s.route("/risk/assessment", this::assess);
		for (Product p : products)
			html("/files/business/" + p.product_code + "_android.html", p.product_name, "<p>代码 " + p.product_code
					+ "</p><p>风险等级 " + RISKS[Integer.parseInt(p.risk_level)] + "</p><p>" + p.first_min + "元起购, "
					+ p.status_name + "</p>");
		StringBuilder b = new StringBuilder("<form>");
		for (int q = 0; q < QUESTIONS.length; q++) {
			b.append("<p>").append(q + 1).append(". ").append(QUESTIONS[q][0]).append("</p>");
			for (int i = 1; i < 5; i++)
				b.append("<label><input type=radio name=q").append(q).append(" value=").append((char) ('A' + i - 1))
						.append(">").append(QUESTIONS[q][i]).append("</label> ");
		}
		html("/files/business/test_android.html", "风险测评", b.append("</form><p id=msg></p><button onclick=send()>提交</button>"
				+ "<script>function send(){var n=" + QUESTIONS.length + ",a=[],sum=0;for(var q=0;q<n;q++){"
				+ "var c=document.querySelector('input[name=q'+q+']:checked');if(!c){document.getElementById('msg')"
				+ ".innerHTML='请回答第'+(q+1)+'题';return;}a.push(c.value);sum+=c.value.charCodeAt(0)-64;}"
				+ "AndroidWebView.showInfoFromJs(String(1+Math.floor((sum-n)*5/(3*n+1))),a.join(','));}</script>")
				.toString());
	}

	public Product byCode(String code) {
		for (Product p : products) if (p.product_code.equals(code)) return p;
		return null;
	}

	Product need(Req r) {
		Product p = byCode(r.need("product_code"));
		if (p == null) throw new Fail(1003, "产品不存在");
		return p;
	}

	void html(String path, String title, String body) {
		s.file(path, "text/html; charset=utf-8", ("<html><head><meta charset=utf-8><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The product's daily figures over n days, newest first, ending at its current ones: the charted
	 * ones (net values, or income and yield) follow a wave of the product's own phase.
	 */
	List<Map<String, String>> history(Product p, int n) {
		List<Map<String, String>> list = new ArrayList<>();
		LocalDate d = LocalDate.parse(p.disclosure_date, DateTimeFormatter.BASIC_ISO_DATE);
		int phase = Math.abs(p.product_code.hashCode() % 7);
		boolean net = p.asset_class == 1;
		for (int k = 0; k < n; k++) {
			double f = 1 + 0.03 * (Math.sin((k + phase) / 6.0) - Math.sin(phase / 6.0));
			double nav = Double.parseDouble(p.navpu) * (net ? f : 1);
			Map<String, String> m = new LinkedHashMap<>();
			m.put("disclosure_date", d.minusDays(k).format(DateTimeFormatter.BASIC_ISO_DATE));
			m.put("navpu", fmt("%.4f", nav));
			m.put("anavpu", fmt("%.4f", nav + Double.parseDouble(p.anavpu) - Double.parseDouble(p.navpu)));
			m.put("wfsy", net ? p.wfsy : fmt("%.4f", Double.parseDouble(p.wfsy) * f));
			m.put("nhsyl", net ? p.nhsyl : fmt("%.3f", Double.parseDouble(p.nhsyl) * f));
			list.add(m);
		}
		return list;
	}

	static String fmt(String f, double v) {
		return String.format(Locale.ROOT, f, v);
	}

	/** Scores the answers (A-D, 1-4 each) into a risk type 1-5, checks it against level and stores it. */
	void assess(Req r) throws Exception {
		Account a = s.accounts.requireLogin(r);
		String answer = r.need("risk_answer");
		String[] ans = answer.split(",");
		if (ans.length != QUESTIONS.length || !answer.matches("[A-D](,[A-D])*")) throw new Fail(1001, "请回答全部问题");
		int sum = 0;
		for (String x : ans) sum += x.charAt(0) - 'A' + 1;
		int level = 1 + (sum - ans.length) * 5 / (3 * ans.length + 1);
		if (!String.valueOf(level).equals(r.need("level"))) throw new Fail(1001, "测评结果与答案不符");
		a.risk_type = String.valueOf(level);
		r.ok(level);
	}

	/** The products on sale and the service centre's activities. */
	void index(Req r) throws Exception {
		List<Product> onSale = new ArrayList<>();
		for (Product p : products) if (p.buy_enabled == 1) onSale.add(p);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("products", onSale);
		m.put("activities", s.service.activities);
		r.ok(m);
	}

	/** All types, and the products of param type (all when it is absent). */
	void list(Req r) throws Exception {
		String type = r.param("type");
		List<Product> list = new ArrayList<>();
		for (Product p : products) if (type == null || type.isEmpty() || p.type_id.equals(type)) list.add(p);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("types", types);
		m.put("products", list);
		r.ok(m);
	}
}
