/*
 * Shows one message in a wrap-sized popup with a single confirm button that closes it. The caller
 * still has to show the popup.
 */
package com.renvivex.manage.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvivex.manage.R;

/**
 * 操作失败提示弹窗：显示服务端返回的信息，点确定关闭。
 */
public class MessagePopup extends PopupWindow implements View.OnClickListener {

	public MessagePopup(Context context, String message) {
		View contentView = View.inflate(context, R.layout.pop_operate_fails, null);
		((TextView) contentView.findViewById(R.id.tv_remind_message)).setText(message);
		// Only the confirm button is wired to onClick.
		contentView.findViewById(R.id.tv_fails_sure).setOnClickListener(this);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
