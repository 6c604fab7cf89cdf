package com.renvivex.manage.bean;

/** /trade/detail 的返回: data 为一笔交易的详情 */
public class TradeDetailData {
	private TradeDetail data;

	public TradeDetail getData() {
		return data;
	}
}
