/*
 * Integer constants: the event codes name which database operation ran, and the result codes
 * separate success (0) from error (1).
 */
package com.renvivex.manage.db;

public class Code {
	public class DBEventCode {
		public static final int CREATE_DB = 1;
		public static final int ADD_DATA = 2;
		public static final int DELETE_DATA = 3;
		public static final int UPATE_DATA = 4;
		public static final int QUERY_DATA = 5;
	}
	public class DBResultCode {
		public static final int SUCCESS = 0;
		public static final int ERROR = 1;
	}
}
