/*
 * Serializable bank card record with public string fields, including the per-payment, daily and
 * monthly limits and is_default. All are strings, so amounts and flags need parsing by the code
 * that reads them.
 */
package com.renvivex.manage.bean;

import java.io.Serializable;

public class BankBaseEntity implements Serializable {
    public String bank_no;
    public String bank_name;
    public String card_no;
    public String mobile;
    public String limit_per_payment;
    public String limit_per_day;
    public String limit_per_month;
    public String trade_account_no;
    public String bank_icon;
    public String is_default;
}
