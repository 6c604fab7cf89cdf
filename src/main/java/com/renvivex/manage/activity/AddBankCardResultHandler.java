/*
 * Applies add-bank-card results to the activity's views on the handler's thread, keyed on
 * msg.what. The lookup listener posts 3, 4 or 103, and the get-code listener posts 101 with the
 * raw reply; case 101 can itself re-post 103. Cases 3 and 4 open the confirm popup, whose later
 * dismissal reads activity.type.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.bean.BankInfo;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.ui.RemindDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

class AddBankCardResultHandler extends Handler {

    final AddBankCardActivity activity;

    AddBankCardResultHandler(AddBankCardActivity addBankCardActivity) {
        this.activity = addBankCardActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 获取银行信息
                // A null BankInfo means no bank is chosen, so the prompt text comes back and the
                // logo and name are hidden.
                BankInfo bankInfo = (BankInfo) msg.obj;
                if (null != bankInfo) {
                    activity.selectBankText.setVisibility(View.GONE);
                    activity.bankLogo.setVisibility(View.VISIBLE);
                    activity.bankNameText.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(bankInfo.getBank_icon(),
                            activity.bankLogo);
                    activity.bankNameText.setText(bankInfo.getBank_name());
                } else {
                    activity.selectBankText.setVisibility(View.VISIBLE);
                    activity.bankLogo.setVisibility(View.GONE);
                    activity.bankNameText.setVisibility(View.GONE);
                }
                break;
            case 3:
                activity.loadingDialog.dismiss();
                // Type 0 goes with the server's message; the dismiss listener leaves the activity
                // open for type 0.
                activity.showConfirmPopup(0, msg.obj.toString());
                break;
            case 4:
                activity.loadingDialog.dismiss();
                // Passes the type the lookup listener sets to 1 before posting 4, with an empty
                // message.
                activity.showConfirmPopup(activity.type, "");
                break;
            case 103:
                // 添加银行卡请求失败时关闭其加载框
                activity.loadingDialog.dismiss();
                activity.toast.setIcon(R.drawable.ic_toast_error);
                activity.toast.show(activity.getString(R.string.network_failure));
                break;
            case 101:// 获取验证码
                // A null obj is ignored, with no dialog closed and no message shown.
                if (null != msg.obj) {
                    BackData backData = (BackData) msg.obj;
                    if (backData.getNetResultCode() == 200) {
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        ServiceData serviceData = gson.fromJson(backData.getObject()
                                .toString(), ServiceData.class);
                        if (serviceData.getCode() == 0) {
                            activity.toast.setIcon(R.drawable.ic_toast_remind);
                            activity
                                    .toast.show(activity.getString(R.string.message_sended));
                            // The code returned in data is kept on the activity as a string,
                            // overwriting any earlier one.
                            activity.authCode = serviceData.getData().toString();
                        } else {
                            // A nonzero code shows the server's message in a dialog whose button
                            // only dismisses it.
                            activity.remindDialog = new RemindDialog(new AddBankCardRemindClickListener(this));
                            activity.remindDialog.setTitleText(activity
                                    .getString(R.string.remind));
                            activity.remindDialog.setRemindText(serviceData.getMessage());
                            activity.remindDialog.setConfirmText(activity
                                    .getString(R.string.know));
                            activity.remindDialog.show();
                        }
                    } else {
                        // A non-200 reply is re-posted as 103, so the network-failure toast path
                        // runs in a later pass of this handler.
                        activity.handler.sendEmptyMessage(103);
                    }

                }
                break;

        }
    }

}
