/*
 * Adds one more string field, trans_bank_icon, to BankBaseEntity.
 */
package com.renvivex.manage.bean;

public class BankCardItem extends BankBaseEntity {

    public String trans_bank_icon;
}
