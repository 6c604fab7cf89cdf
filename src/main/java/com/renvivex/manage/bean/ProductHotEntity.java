/*
 * Reply holding a string code and message and an array of ProductItem.
 */
package com.renvivex.manage.bean;

public class ProductHotEntity {
    public String code;
    public String message;
    public ProductItem[] data;
}
