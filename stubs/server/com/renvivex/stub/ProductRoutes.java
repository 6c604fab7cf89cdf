// Part of the back-end stand-in: products and their types, the home page and the product list.
package com.renvivex.stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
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
	}

	public Product byCode(String code) {
		for (Product p : products) if (p.product_code.equals(code)) return p;
		return null;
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
