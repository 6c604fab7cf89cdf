/*
 * Product detail together with its history: the base fields, string status flags, and his_data, a
 * list of ProductDetailContent points, each with a date and string values. ProductDetailContent is
 * an inner class, so each point belongs to an outer instance. HisDataEntity also uses it as its
 * list element type.
 */
package com.renvivex.manage.bean;

import java.io.Serializable;
import java.util.List;

public class ProductDetailItemEntity extends ProductBaseEntity implements Serializable {
    public String first_min;
    public String anavpu;
    public String status_name;
    public String risk_level;
    public String sell_enabled;
    public String buy_enabled;
    
    public List<ProductDetailContent> his_data;
    
    public class ProductDetailContent implements Serializable {
        public String disclosure_date;
        public String navpu;
        public String anavpu;
        public String nhsyl;
        public String wfsy;
    }
}
