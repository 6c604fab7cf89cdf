/*
 * Processes the risk assessment result posted as 1000. On code 0 it compares the user's new risk
 * level with the product's, shows or hides the warning, saves the level in stored user info and
 * broadcasts a header update; a service error or non-200 result shows an error toast.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.storage.SharedPrefs;

class RiskWarnHandler extends Handler {
    final ProductRiskWarnActivity activity;

    RiskWarnHandler(ProductRiskWarnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                // The loading dialog closes even for a null response, and then nothing else
                // happens.
                activity.loadingDialog.dismiss();
                if (message.obj != null) {
                    // obj is the raw BackData from RiskWarnListener; all parsing happens here on
                    // the handler's thread.
                    BackData backData = (BackData) message.obj;
                    if (backData.getNetResultCode() == 200) {
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        // The body is read as ServiceData first to check the code; only code 0
                        // reaches the risk logic.
                        ServiceData serviceData = gson.fromJson(backData.getObject().toString(), ServiceData.class);
                        if (serviceData.getCode() == 0) {
                            // The cast expects data to arrive as a Double; intValue drops any
                            // fraction, e.g. 3.0 gives level 3.
                            Double riskValue = (Double) serviceData.getData();
                            Integer userRisk = Integer.valueOf(riskValue.intValue());
                            // The product level is converted from risk_level's string form so both
                            // sides compare as ints.
                            int productRisk = CommonUtils.toRiskLevel(String.valueOf(activity.productDetailItem.risk_level));
                            // Show the risk warning when the user's risk level is below the product's
                            if (userRisk.intValue() < productRisk) {
                                // Each view only changes from GONE to VISIBLE, and the else branch
                                // only from VISIBLE to GONE, so a view left INVISIBLE stays so.
                                // E.g. user 2 and product 4 show the warning; 4 and 4 hide it.
                                if (activity.riskContentView.getVisibility() == View.GONE) {
                                    activity.riskContentView.setVisibility(View.VISIBLE);
                                }
                                if (activity.againLayout.getVisibility() == View.GONE) {
                                    activity.againLayout.setVisibility(View.VISIBLE);
                                }
                                if (activity.riskIcon.getVisibility() == View.GONE) {
                                    activity.riskIcon.setVisibility(View.VISIBLE);
                                }
                                activity.knowWarnButton.setText("我已了解风险,继续");
                            } else {
                                if (activity.riskContentView.getVisibility() == View.VISIBLE) {
                                    activity.riskContentView.setVisibility(View.GONE);
                                }
                                if (activity.againLayout.getVisibility() == View.VISIBLE) {
                                    activity.againLayout.setVisibility(View.GONE);
                                }
                                if (activity.riskIcon.getVisibility() == View.VISIBLE) {
                                    activity.riskIcon.setVisibility(View.GONE);
                                }
                                activity.knowWarnButton.setText("我知道了");
                            }
                            // The type name comes from the same truncated level and is shown with
                            // the 型 suffix.
                            String riskTypeName = CommonUtils.getRiskTypeName(riskValue.intValue());
                            activity.productTypeView.setText(riskTypeName + "型");
                            // Saves the new risk_type into the stored user info JSON so later
                            // reads see the new level; stored info that could not be read is left
                            // as it is.
                            if (activity.userInfo != null) {
                                activity.userInfo.setRisk_type(String.valueOf(riskValue.intValue()));
                                // disableHtmlEscaping leaves characters such as < and = unescaped
                                // in the stored JSON.
                                SharedPrefs.put("com.renvivex.manage.userInfo", gson.toJson(activity.userInfo, LoginData.UserInfo.class));
                            }
                            // The static resetAccount flag is raised whether or not userInfo was
                            // saved.
                            MainActivity.resetAccount = true;
                            Intent intent = new Intent();
                            // Receivers of the update_header action get business 2 and the risk
                            // type name.
                            intent.setAction("com.renvivex.update_header");
                            intent.putExtra("business", 2);
                            intent.putExtra("riskType", riskTypeName);
                            activity.sendBroadcast(intent);
                            // This break skips the service-error toast below.
                            break;
                        }
                        // Reached only for a nonzero service code.
                        activity.toast.setIcon(R.drawable.ic_toast_error);
                        activity.toast.show(serviceData.getMessage());
                        break;
                    }
                    // Reached only for a non-200 result.
                    activity.toast.setIcon(R.drawable.ic_toast_error);
                    String failureText = activity.getString(R.string.network_failure);
                    activity.toast.show(failureText);
                }
                break;
            default:
                break;
        }
    }
}
