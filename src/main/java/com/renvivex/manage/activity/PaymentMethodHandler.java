/*
 * Turns three kinds of messages into UI updates for PaymentMethodActivity. what 1 carries a
 * selected BankInfo, or null, and switches between the bank logo and name and the select prompt.
 * 101 and 102 carry the BackData that SendSmsCallback and ContractCallback post. Its JSON is
 * parsed into ServiceData, and the code picks the outcome: a toast or the next screen for 0, a
 * mobile-registered dialog for 1014, or a dialog with the server text for anything else. Every
 * dialog gets listeners that hold this handler and reach the activity through it.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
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

class PaymentMethodHandler extends Handler {
    /**
     * Every branch reads or writes this screen's views, toast, tipDialog and accountInfo, and the
     * listeners created below reach the activity through this field.
     */
    final PaymentMethodActivity activity;

    PaymentMethodHandler(PaymentMethodActivity paymentMethodActivity) {
        activity = paymentMethodActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The cast accepts a null obj, which the else branch treats as no card chosen yet;
                // accountInfo then keeps any earlier bank number.
                BankInfo bankInfo = (BankInfo) msg.obj;
                if (bankInfo != null) {
                    // 选择过银行卡
                    activity.selectBankText.setVisibility(View.GONE);
                    activity.bankLogoView.setVisibility(View.VISIBLE);
                    activity.bankNameView.setVisibility(View.VISIBLE);
                    // Universal Image Loader fetches the bank_icon URL asynchronously, so the logo
                    // can appear after the name text is set.
                    ImageLoader.getInstance().displayImage(bankInfo.getBank_icon(), activity.bankLogoView);
                    activity.bankNameView.setText(bankInfo.getBank_name());
                    // 获取银行编号
                    activity.accountInfo.setBankNo(bankInfo.getBank_no());
                } else {
                    // 没选择过银行卡
                    activity.selectBankText.setVisibility(View.VISIBLE);
                    activity.bankLogoView.setVisibility(View.GONE);
                    activity.bankNameView.setVisibility(View.GONE);
                }
                break;
            // 短信验证码结果回调
            case 101:
                // A null obj is ignored without any toast or dialog.
                if (msg.obj != null) {
                    // BackData类型的对象
                    BackData result = (BackData) msg.obj;
                    // 返回码为200，说明网络正常
                    if (result.getNetResultCode() == 200) {

                        // 定义Gson解析对象
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.disableHtmlEscaping();
                        Gson gson = gsonBuilder.create();
                        // 包含信息的json串
                        String json = result.getObject().toString();
                        ServiceData serviceData = gson.fromJson(json, ServiceData.class);

                        // The message is read before the switch because only the default branch
                        // displays it.
                        String resultMessage = serviceData.getMessage();
                        switch (serviceData.getCode()) {
                            case 0:
                                // Code 0 only confirms the SMS was sent, with a remind icon rather
                                // than the error icon.
                                activity.toast.setIcon(R.drawable.ic_toast_remind);
                                activity.toast.show(activity.getString(R.string.message_sended));
                                break;
                            case 1014:
                                // tipDialog is replaced on each result. Both listeners read
                                // handler.activity.tipDialog when clicked, so they dismiss
                                // whichever dialog is current at that moment.
                                activity.tipDialog = new RemindDialog(new RegisterNowClickListener(this),
                                        new CancelClickListener(this));
                                activity.tipDialog.setTitleText(activity.getString(R.string.remind));
                                activity.tipDialog.setRemindText(activity.getString(R.string.mobile_registered));
                                activity.tipDialog.setCancelText(activity.getString(R.string.back));
                                activity.tipDialog.setConfirmText(activity.getString(R.string.login_now));
                                activity.tipDialog.show();
                                break;
                            default:
                                // 给出弹框提示，内容为服务端传回的错误信息
                                activity.tipDialog = new RemindDialog(new KnowClickListener(this));
                                // Single-listener dialog: only a confirm text is set, and
                                // KnowClickListener just dismisses it.
                                activity.tipDialog.setTitleText(activity.getString(R.string.remind));
                                activity.tipDialog.setRemindText(resultMessage);
                                activity.tipDialog.setConfirmText(activity.getString(R.string.know));
                                activity.tipDialog.show();
                                break;
                        }
                    } else {
                        // A non-200 network code shows the error toast instead of any dialog.
                        activity.toast.setIcon(R.drawable.ic_toast_error);
                        activity.toast.show(activity.getString(R.string.network_failure));
                    }
                }
                break;
            // 签约结果回调
            case 102:
                // The loading dialog is closed only inside this null check; ContractCallback
                // always puts the BackData it received into obj.
                if (msg.obj != null) {
                    // 停止加载
                    activity.loadingDialog.dismiss();
                    // BackData类型的对象
                    BackData result = (BackData) msg.obj;
                    // 返回码为200，说明网络正常
                    if (result.getNetResultCode() == 200) {

                        // 定义Gson解析对象
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.disableHtmlEscaping();
                        Gson gson = gsonBuilder.create();
                        // 包含信息的json串
                        String json = result.getObject().toString();
                        ServiceData serviceData = gson.fromJson(json, ServiceData.class);

                        String resultMessage = serviceData.getMessage();
                        switch (serviceData.getCode()) {
                            case 0:
                                // 跳转到设置交易密码页面
                                Intent intent = new Intent();
                                // On code 0 the flow moves to TransationPwdActivity with
                                // accountInfo. It carries the contract number set below and any
                                // bank number stored by case 1.
                                intent.setClass(activity, TransationPwdActivity.class);
                                // 获取签约编号
                                activity.accountInfo.setContractNo(serviceData.getData().toString());
                                // 将账户信息实体在页面间传递
                                intent.putExtra("accountInfo", activity.accountInfo);
                                // This screen is not finished here, so it stays open under the
                                // password page.
                                activity.startActivity(intent);
                                break;
                            case 1014:
                                // Same registered-mobile dialog as case 101, built with the Pwd
                                // listener pair, whose clicks behave the same as the SMS pair.
                                activity.tipDialog = new RemindDialog(new RegisterNowPwdClickListener(this),
                                        new CancelPwdClickListener(this));
                                activity.tipDialog.setTitleText(activity.getString(R.string.remind));
                                activity.tipDialog.setRemindText(activity.getString(R.string.mobile_registered));
                                activity.tipDialog.setCancelText(activity.getString(R.string.back));
                                activity.tipDialog.setConfirmText(activity.getString(R.string.login_now));
                                activity.tipDialog.show();
                                break;
                            default:
                                // 给出弹框提示，内容为服务端传回的错误信息
                                activity.tipDialog = new RemindDialog(new KnowPwdClickListener(this));
                                // Server text for any code other than 0 or 1014 is shown as is,
                                // closed by KnowPwdClickListener.
                                activity.tipDialog.setTitleText(activity.getString(R.string.remind));
                                activity.tipDialog.setRemindText(resultMessage);
                                activity.tipDialog.setConfirmText(activity.getString(R.string.know));
                                activity.tipDialog.show();
                                break;
                        }
                    } else {
                        // On a failed signing request only this toast appears, because the loading
                        // dialog was already dismissed above.
                        activity.toast.setIcon(R.drawable.ic_toast_error);
                        activity.toast.show(activity.getString(R.string.network_failure));
                    }
                }
                break;
        }
    }
}
