package com.renvivex.manage.bean;

/**
 * 交易手续费: data 为服务端给出的手续费说明文字
 */
public class TransationFeeEntity {
	public String data;
}
