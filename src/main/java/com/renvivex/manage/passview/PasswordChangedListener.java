/*
 * Callbacks from GridPasswordView after each text change; onMaxLength follows onChanged once all
 * six cells are full.
 */
package com.renvivex.manage.passview;

/**
 * GridPasswordView 的输入监听: 每次变化, 以及输满全部格子时
 */
public interface PasswordChangedListener {
	void onChanged(String psw);

	void onMaxLength(String psw);
}
