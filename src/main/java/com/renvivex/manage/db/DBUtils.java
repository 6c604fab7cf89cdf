package com.renvivex.manage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.db.Code.DBEventCode;
import com.renvivex.manage.db.Code.DBResultCode;

public class DBUtils {
	private  static DBUtils util = null;
	private  static DBInitHelper helper = null;
	private DBInterface listener;
	private static DBBack dBBack;
	/**
	 * A lazy, unsynchronized singleton. Each operation fills a new DBBack, so no result keeps
	 * an earlier call's error or payload.
	 */
	public static DBUtils getInstance(){
		if(util == null){
			util = new DBUtils();
		}
		dBBack = new DBBack();
		return util;
	}
	/**
	 * 创建表
	 * @param dbName    数据库名称
	 * @param tableName 表名
	 * @param dbVersion    版本
	 * @param createTableSql  创建表的sql
	 * @param inf      回调接口
	 */
	public void createDataBase(String dbName, String tableName, int dbVersion, String createTableSql,DBInterface inf){
		// The listener is a field, so each call replaces the previous caller's callback.
		this.listener = inf;
		dBBack = new DBBack();
			try {
				DBInitHelper.setDbName(dbName);
				DBInitHelper.setTableName(tableName);
				DBInitHelper.setDbVersion(dbVersion);
				DBInitHelper.setCreateTableSql(createTableSql);
				// A new helper each time, built with the name, version and table SQL just set.
				helper = new DBInitHelper(AppApplication.getContext());
				// SUCCESS here only means the helper exists. The database and table are created
				// later, on the first getWritableDatabase call.
				dBBack.setCode(DBResultCode.SUCCESS);
				dBBack.setEventCode(DBEventCode.CREATE_DB);
			} catch (Exception e) {
				dBBack.setCode(DBResultCode.ERROR);
				dBBack.setEventCode(DBEventCode.CREATE_DB);
				// getMessage may be null, so the listener can receive ERROR with no message.
				dBBack.setErrorMessage(e.getMessage());
			}
			if (listener != null)
				 listener.dBListener(dBBack);
	}
	/**
	 * 添加数据
	 * @param tableName 表名
	 * @param values  添加的值
	 * @param inf   回调接口
	 */
	public void addData(String tableName, ContentValues values,DBInterface inf){
		this.listener = inf;
		dBBack = new DBBack();
		try {
			if(helper == null){
				helper = new DBInitHelper(AppApplication.getContext());
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			// insert returns the new row id, or -1 if the row was not inserted. Either way it is
			// reported with SUCCESS in obj.
			long index = db.insert(tableName, null, values);
			db.close();
			dBBack.setCode(DBResultCode.SUCCESS);
			dBBack.setEventCode(DBEventCode.ADD_DATA);
			dBBack.setObj(index);
		} catch (Exception e) {
			dBBack.setCode(DBResultCode.ERROR);
			dBBack.setEventCode(DBEventCode.ADD_DATA);
			dBBack.setErrorMessage(e.getMessage());
		}
		if (listener!= null)
			listener.dBListener(dBBack);
	}
	/**
	 * 删除数据
	 * @param tableName 表名
	 * @param whereClause where条件语句，null表示删除所有
	 * @param whereArgs 条件参数
	 * @param inf 回调监听
	 */
	public void deleteData(String tableName, String whereClause, String[] whereArgs,DBInterface inf) {
		this.listener = inf;
		dBBack = new DBBack();
		try {
			if(helper == null){
				helper = new DBInitHelper(AppApplication.getContext());
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			// A null whereClause deletes every row. The count of deleted rows is not reported.
			db.delete(tableName, whereClause, whereArgs);
			db.close();
			dBBack.setCode(DBResultCode.SUCCESS);
			dBBack.setEventCode(DBEventCode.DELETE_DATA);
		} catch (Exception e) {
			dBBack.setCode(DBResultCode.ERROR);
			dBBack.setEventCode(DBEventCode.DELETE_DATA);
			dBBack.setErrorMessage(e.getMessage());
		}
		if (listener!= null)
			listener.dBListener(dBBack);
	}
	/**
	 * 修改数据
	 * @param tableName 表名
	 * @param values  修改的数据
	 * @param whereClause where条件语句
	 * @param whereArgs 条件
	 * @param inf 回调监听
	 */
	public void updateData(String tableName, ContentValues values, String whereClause, String[] whereArgs,DBInterface inf) {
		this.listener = inf;
		dBBack = new DBBack();
		try {
			if(helper == null){
				helper = new DBInitHelper(AppApplication.getContext());
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			db.update(tableName, values, whereClause, whereArgs);
			db.close();
			dBBack.setCode(DBResultCode.SUCCESS);
			dBBack.setEventCode(DBEventCode.UPATE_DATA);
		} catch (Exception e) {
			dBBack.setCode(DBResultCode.ERROR);
			dBBack.setEventCode(DBEventCode.UPATE_DATA);
			dBBack.setErrorMessage(e.getMessage());
		}
		if (listener!= null)
			listener.dBListener(dBBack);
	}
	/**
	 * 查询数据
	 * @param tableName 表名
	 * @param selection where条件语句
	 * @param selectionArgs 条件
	 * @param orderBy 排序
	 * @param limit 数量限制
	 * @param inf  回调监听
	 */
	public void queryData(String tableName, String selection, String[] selectionArgs, String orderBy, String limit,DBInterface inf) {
		this.listener = inf;
		dBBack = new DBBack();
		try {
			if(helper == null){
				helper = new DBInitHelper(AppApplication.getContext());
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			// Null columns selects all columns. The cursor is handed over open and the database is
			// left open, so the listener must close the cursor.
			Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, orderBy, limit);
			dBBack.setCode(DBResultCode.SUCCESS);
			dBBack.setEventCode(DBEventCode.QUERY_DATA);
			dBBack.setObj(cursor);
		} catch (Exception e) {
			dBBack.setCode(DBResultCode.ERROR);
			dBBack.setEventCode(DBEventCode.QUERY_DATA);
			dBBack.setErrorMessage(e.getMessage());
		}
		if (listener!= null)
			listener.dBListener(dBBack);

	}
}
