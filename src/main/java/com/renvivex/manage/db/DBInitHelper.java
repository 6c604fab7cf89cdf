/*
 * Configures a SQLiteOpenHelper entirely through static fields that must be set before
 * construction. The constructor captures the name and version. The SQL strings are read later,
 * when Android opens the database and calls onCreate, onUpgrade or onDowngrade.
 */
package com.renvivex.manage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBInitHelper extends SQLiteOpenHelper {
	
	
	/**
	 * Defaults to 1. A value above the stored database version triggers onUpgrade on the next
	 * open, and a lower value triggers onDowngrade.
	 */
	private static int dbVersion = 1;

	private static String dbName = "";
	
	private static String tableName = "";
	
	private static String createTableSql = "";
	
	private static String upgradeSql = "";
	
	private static String downgradeSql = "";

	public static void setDbVersion(int dbVersion) {
		DBInitHelper.dbVersion = dbVersion;
	}

	public static void setDbName(String dbName) {
		DBInitHelper.dbName = dbName;
	}

	public static void setTableName(String tableName) {
		DBInitHelper.tableName = tableName;
	}

	public static void setCreateTableSql(String createTableSql) {
		DBInitHelper.createTableSql = createTableSql;
	}

	public static void setUpgradeSql(String upgradeSql) {
		DBInitHelper.upgradeSql = upgradeSql;
	}

	public static void setDowngradeSql(String downgradeSql) {
		DBInitHelper.downgradeSql = downgradeSql;
	}

	/**
	 * Later setter calls don't change the name or version of a helper that is already built, but
	 * they do change the SQL it runs, because those fields are static.
	 */
	public DBInitHelper(Context context) {
		super(context, dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Without an upgrade SQL the table is dropped and recreated, and its rows are lost.
		if (upgradeSql.equals("")) {
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			onCreate(db);
		} else {
			db.execSQL(upgradeSql);
		}
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("dbhelper","#############数据库降级了##############：" + DBInitHelper.dbVersion);
		// Without a downgrade SQL the base class refuses the downgrade.
		if (downgradeSql.equals("")) {
			super.onDowngrade(db, oldVersion, newVersion);
		} else {
			db.execSQL(downgradeSql);
		}
	}
	
	
}
