/*
 * Adds an array of string attributes to ProductBaseEntity.
 */
package com.renvivex.manage.bean;

import java.io.Serializable;

public class ProductItem extends ProductBaseEntity implements Serializable {

    public String[] attributes;

}
