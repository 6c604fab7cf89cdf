/*
 * Holds a reply with a string code and message and one BankCardItem as data, which is null until
 * set.
 */
package com.renvivex.manage.bean;

public class AddBankCardEntity {
    public String code;
    public String message;
    public BankCardItem data = null;
}
