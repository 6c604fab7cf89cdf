/*
 * Serializable base for product records, extended by ProductDetail, ProductItem,
 * ProductDetailItemEntity and BuyProductDetailItem. Fields are public and also have get/set pairs
 * named after them, so code may read them either way. Only asset_class is numeric;
 * disclosure_date, navpu, zdf, wfsy and nhsyl are all strings.
 */
package com.renvivex.manage.bean;

import java.io.Serializable;

public class ProductBaseEntity implements Serializable {

    public String product_code;
    public String product_name;
    /**
     * As an int it reads 0 rather than null when never set.
     */
    public int asset_class;
    public String disclosure_date;
    public String navpu;
    public String zdf;
    public String wfsy;
    public String nhsyl;

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getAsset_class() {
        return asset_class;
    }

    public void setAsset_class(int asset_class) {
        this.asset_class = asset_class;
    }

    public String getDisclosure_date() {
        return disclosure_date;
    }

    public void setDisclosure_date(String disclosure_date) {
        this.disclosure_date = disclosure_date;
    }

    public String getNavpu() {
        return navpu;
    }

    public void setNavpu(String navpu) {
        this.navpu = navpu;
    }

    public String getZdf() {
        return zdf;
    }

    public void setZdf(String zdf) {
        this.zdf = zdf;
    }

    public String getWfsy() {
        return wfsy;
    }

    public void setWfsy(String wfsy) {
        this.wfsy = wfsy;
    }

    public String getNhsyl() {
        return nhsyl;
    }

    public void setNhsyl(String nhsyl) {
        this.nhsyl = nhsyl;
    }

}
