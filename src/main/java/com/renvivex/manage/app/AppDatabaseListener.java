/*
 * Callback passed to DBUtils when manage.db is created; it holds the application and ignores each
 * DBBack it receives.
 */
package com.renvivex.manage.app;

import com.renvivex.manage.db.DBBack;
import com.renvivex.manage.db.DBInterface;

class AppDatabaseListener implements DBInterface {
	final AppApplication application;

	AppDatabaseListener(AppApplication app) {
		application = app;
	}

	@Override
	public void dBListener(DBBack obj) {

	}
}
