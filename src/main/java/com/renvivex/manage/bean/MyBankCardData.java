/*
 * Gson target, where data stays null if the key is missing.
 */
package com.renvivex.manage.bean;

import java.util.List;

/**
 * 我的银行卡列表（默认卡在前）
 */
public class MyBankCardData {

    private List<MyBankCard> data;

    public List<MyBankCard> getData() {
        return data;
    }
}
