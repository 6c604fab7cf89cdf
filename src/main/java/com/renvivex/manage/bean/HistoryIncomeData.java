/*
 * Public field with no getter. Gson fills it from a bonuses key and leaves it null if the key is
 * absent.
 */
package com.renvivex.manage.bean;

import java.util.List;

/** /asset/bonus 返回的 data: 历史收益记录 */
public class HistoryIncomeData {
	public List<BonusDetail> bonuses;
}
