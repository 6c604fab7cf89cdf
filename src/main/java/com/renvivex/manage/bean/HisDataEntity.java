/*
 * Reply whose data is a list of ProductDetailItemEntity.ProductDetailContent history points.
 */
package com.renvivex.manage.bean;

import java.util.List;

public class HisDataEntity {
    public String code;
    public String message;
    public List<ProductDetailItemEntity.ProductDetailContent> data;
}
