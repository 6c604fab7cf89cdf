/*
 * Reply whose data object and both of its lists are created at construction. Readers therefore get
 * empty product and activity lists rather than null when nothing fills them.
 */
package com.renvivex.manage.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductMainEntity {
    public String code;
    public String message;
    public ProductContentEntity data = new ProductContentEntity();

    public class ProductContentEntity {
        public List<ProductItem> products = new ArrayList<ProductItem>();
        public List<ProductActivityItem> activities = new ArrayList<ProductActivityItem>();
    }
}
