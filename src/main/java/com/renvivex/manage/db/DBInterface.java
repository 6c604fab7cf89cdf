/*
 * Callback that receives a DBBack after a database operation finishes.
 */
package com.renvivex.manage.db;

/**
 * 数据库操作回调接口
 *
 */
public interface DBInterface {
	public  void dBListener(DBBack backData);
}
