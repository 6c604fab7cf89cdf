/*
 * Gson target, where data stays null if the key is missing.
 */
package com.renvivex.manage.bean;

import java.util.List;

/** /trade/list 与 /asset/tradelist 的返回: data 为交易记录 */
public class DealingShipData {
	private List<DealingShip> data;

	public List<DealingShip> getData() {
		return data;
	}
}
