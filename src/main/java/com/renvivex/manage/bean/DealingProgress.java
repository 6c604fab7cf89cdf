/*
 * Groups a list of ProgressDetails under one time string.
 */
package com.renvivex.manage.bean;

import java.util.List;

//类   名：  财务查询进度  
//功   能： 时间 、 交易进度信息列表
public class DealingProgress {

	private String timeData;	    // 时间
	private List<ProgressDetails> list;
	
	public DealingProgress() {
	}

	/**
	 * Keeps the given list reference instead of copying it, so later changes made through that
	 * list show here.
	 */
	public DealingProgress(String timeData, List<ProgressDetails> list) {
		this.timeData = timeData;
		this.list = list;
	}

	public String getTimeData() {
		return timeData;
	}

	public void setTimeData(String timeData) {
		this.timeData = timeData;
	}

	public List<ProgressDetails> getList() {
		return list;
	}

	public void setList(List<ProgressDetails> list) {
		this.list = list;
	}
}
