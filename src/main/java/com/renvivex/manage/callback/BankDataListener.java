/*
 * Listener with a start signal and a result carrying a BankBaseEntity.
 */
package com.renvivex.manage.callback;

import com.renvivex.manage.bean.BankBaseEntity;

public interface BankDataListener {
	void onStart();

	void onResult(BankBaseEntity data);

}
