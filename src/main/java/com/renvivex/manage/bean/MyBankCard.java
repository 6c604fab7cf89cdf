/*
 * Exposes the inherited BankCardItem fields through getters. It adds no state of its own.
 */
package com.renvivex.manage.bean;

/**
 * 我的银行卡：BankCardItem 的字段加上读取方法
 */
public class MyBankCard extends BankCardItem {

    public String getBank_name() {
        return bank_name;
    }

    public String getCard_no() {
        return card_no;
    }

    /**
     * A String, not a boolean, so callers compare text.
     */
    public String getIs_default() {
        return is_default;
    }

    public String getTrade_account_no() {
        return trade_account_no;
    }

    public String getTrans_bank_icon() {
        return trans_bank_icon;
    }

    /**
     * Limits are Strings, so any arithmetic on them needs a numeric parse first.
     */
    public String getLimit_per_payment() {
        return limit_per_payment;
    }

    public String getLimit_per_day() {
        return limit_per_day;
    }

    public String getLimit_per_month() {
        return limit_per_month;
    }
}
