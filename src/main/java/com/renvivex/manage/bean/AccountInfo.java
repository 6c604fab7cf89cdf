/*
 * Mutable holder for account details that is passed between screens as a Serializable extra. Every
 * field starts as null, or 0 for certType, until its setter is called. Nothing checks that values
 * are present or consistent.
 */
package com.renvivex.manage.bean;

import java.io.Serializable;

/**
 * 开户、找回密码时在页面间传递的账户信息
 */
public class AccountInfo implements Serializable {
	/**
	 * Stored as an int. PwdHandler converts it to a String when it passes it on.
	 */
	private int certType;
	/**
	 * PwdHandler sends this on as the accountNumber extra.
	 */
	private String certNo;
	private String realName;
	private String mobile;
	/**
	 * Keeps the server's snake_case name, unlike the camelCase fields around it.
	 */
	private String serial_no;
	private String bankNo;
	private String bankAccount;
	private String contractNo;

	public int getCertType() {
		return certType;
	}

	public void setCertType(int certType) {
		this.certType = certType;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}
}
