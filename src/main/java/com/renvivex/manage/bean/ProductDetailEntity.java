/*
 * Reply holding a string code and message and one ProductDetailItemEntity as data.
 */
package com.renvivex.manage.bean;

public class ProductDetailEntity {
    public String code;
    public String message;
    public ProductDetailItemEntity data;
}
