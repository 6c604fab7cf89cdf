package com.renvivex.manage.bean;

/** 交易进度信息 (DealingProgress 列表的一项) */
public class ProgressDetails {
}
