/*
 * Bank list reply read only through getters. Unlike the other reply holders, its code is an int,
 * which defaults to 0.
 */
package com.renvivex.manage.bean;

import java.util.List;

public class BankList {

    /** 返回码 */
    private int code;

    /** 错误信息 */
    private String message;

    /** 银行列表 */
    private List<BankInfo> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<BankInfo> getData() {
        return data;
    }
}
