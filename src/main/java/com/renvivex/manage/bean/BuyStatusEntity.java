/*
 * Serializable reply with an int code. Its data is created at construction, so it is never null
 * until replaced; it holds a serial number, a trade date and descriptions.
 */
package com.renvivex.manage.bean;

import java.io.Serializable;
import java.util.List;

public class BuyStatusEntity implements Serializable {
	public int code;
	public String message;
	public BuyStatusItemEntity data = new BuyStatusItemEntity();

	public class BuyStatusItemEntity implements Serializable {
		public String serial_no;
		public String trade_date;
		public List<String> descriptions;
	}
}
