/*
 * Product type with a string id and name and an int order, 0 when unset.
 */
package com.renvivex.manage.bean;

public class ProductListTypeEntity {
    public String type_id;
    public String type_name;
    public int order;
}
