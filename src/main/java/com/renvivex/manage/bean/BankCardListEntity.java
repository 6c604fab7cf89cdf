/*
 * Reply holder with a string code and message and a list of BankCardItem.
 */
package com.renvivex.manage.bean;

import java.util.List;

public class BankCardListEntity {
    public String code;
    public String message;
    public List<BankCardItem> data;
}
