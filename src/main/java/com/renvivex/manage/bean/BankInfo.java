/*
 * Read-only bank entry filled by Gson from snake_case keys. It is Serializable so it can travel in
 * an Intent extra.
 */
package com.renvivex.manage.bean;

import java.io.Serializable;

/**
 * 银行信息（选择银行列表的一项）
 */
public class BankInfo implements Serializable {

    /**
     * There are no setters, so these fields are set only by reflection, as Gson does.
     */
    private String bank_no;

    private String bank_name;

    private String bank_icon;

    public String getBank_no() {
        return bank_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_icon() {
        return bank_icon;
    }
}
