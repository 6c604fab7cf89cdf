/*
 * A focusable, wrap-content popup that reports the outcome of adding a card. The constructor
 * stores the result and message, inflates the layout, shows either the success panel or the
 * failure panel, and makes the confirm button dismiss the popup through DismissClickListener. The
 * caller still has to display the popup.
 */
package com.renvivex.manage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvivex.manage.R;

public class AddCardPopup extends PopupWindow{

	private TextView sureButton;
	private View contentView;
	private LayoutInflater inflater;
	private Context context;
	private LinearLayout successLayout, failLayout;
	private TextView errorText;
	private int resultType;
	private String errorMessage;

	public AddCardPopup(Context context, int resultType, String message) {
		this.context = context;
		this.resultType = resultType;
		this.errorMessage = message;
		initViews();
		initPopup();
	}

	private void initViews() {
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.pop_addcard, null);
		successLayout = (LinearLayout) contentView.findViewById(R.id.llyt_add_success);
		failLayout = (LinearLayout) contentView.findViewById(R.id.llyt_add_fails);
		sureButton = (TextView) contentView.findViewById(R.id.tv_add_pop_sure);
		errorText = (TextView) contentView.findViewById(R.id.error_message);
		
		// Any nonzero result counts as success. Only 0 shows the failure panel, and only that
		// panel shows the message.
		if(resultType !=0){
			successLayout.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.GONE);
		}else if(resultType ==0){
			successLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
			errorText.setText(errorMessage);
		}
	}

	private void initPopup() {
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key input while it is showing.
		setFocusable(true);
		sureButton.setOnClickListener(new DismissClickListener(this));
	}
}
