package com.renvivex.manage.activity;

import com.google.gson.annotations.SerializedName;
import com.renvivex.manage.bean.BankCardItem;

/**
 * Wrapper type that lets Gson pull the card item out of the response.
 */
public class BankCardHolder {

	// Gson reads this field from the JSON key "data"
	@SerializedName("data")
	public BankCardItem bankCard;
}
