/*
 * Two public strings, image and detail, with an empty constructor.
 */
package com.renvivex.manage.bean;

public class ProductActivityItem {
    public String image;
    public String detail;

    public ProductActivityItem() {
    }

}
