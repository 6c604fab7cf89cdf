/*
 * Reply for buying a product, whose data holds descriptions, one product detail and a list of
 * BankBaseEntity cards. The nested classes are inner, not static, so each instance belongs to an
 * enclosing object.
 */
package com.renvivex.manage.bean;

import java.util.List;

public class BuyProductDetailEntity {
    private int code;
    private String message;

    public BuyProduct data;

    /**
     * Unlike in ProductDetail, sell_enabled and buy_enabled are strings here.
     */
    public class BuyProductDetailItem extends ProductBaseEntity {
        public String first_min;
        public String anavpu;
        public String status_name;
        public String risk_level;
        public String sell_enabled;
        public String buy_enabled;
    }

    public class BuyProduct {
        public List<String> descriptions;
        public BuyProductDetailItem product_detail;
        public List<BankBaseEntity> cards;
    }
}
