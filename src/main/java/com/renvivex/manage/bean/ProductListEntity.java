/*
 * Reply whose data nests two lists, product types and ProductItem products, inside an inner,
 * non-static class.
 */
package com.renvivex.manage.bean;

import java.util.List;

public class ProductListEntity {
    public String code;
    public String message;
    public ProductListItemEntity data;

    public class ProductListItemEntity {
        public List<ProductListTypeEntity> types;
        public List<ProductItem> products;
    }

}
