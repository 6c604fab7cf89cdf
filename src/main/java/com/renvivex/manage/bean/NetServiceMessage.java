/*
 * Serializable pair of an int code and a message string.
 */
package com.renvivex.manage.bean;

import java.io.Serializable;

public class NetServiceMessage implements Serializable {
	public int dataCode;
	public String dataMessage;
}
