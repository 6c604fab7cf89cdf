/*
 * Extends ProductBaseEntity; here sell_enabled and buy_enabled are ints, unlike the string flags
 * in ProductDetailItemEntity.
 */
package com.renvivex.manage.bean;

public class ProductDetail extends ProductBaseEntity {

    public String first_min;
    public String anavpu;
    public String status_name;
    public String risk_level;
    public int sell_enabled;
    public int buy_enabled;
}
