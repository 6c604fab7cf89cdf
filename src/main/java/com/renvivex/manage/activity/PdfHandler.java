/*
 * Drives the PDF screen from download messages. 1001 updates or hides the progress bar, 1000 opens
 * the downloaded file in pdfView at page 1, and 1002 hides the bar and toasts a network failure.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.ui.ToastView;

import java.io.File;

class PdfHandler extends Handler {
    final PdfActivity activity;

    PdfHandler(PdfActivity pdfActivity) {
        this.activity = pdfActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 下载成功，开始读取pdf文件
            case 1000:
                // A null path, or a file that no longer exists, leaves the view empty with no
                // message.
                if (msg.obj != null) {
                    String filePath = msg.obj.toString();
                    File file = new File(filePath);
                    if (file.exists()) {
                        // The attached PdfPageChangeListener receives page changes but does
                        // nothing with them.
                        activity.pdfView.fromFile(file).
                                defaultPage(1).onPageChange(new PdfPageChangeListener(this)).load();
                    }
                }
                break;
            // 正在下载
            case 1001:
                // Equal values mean the download is complete and the bar hides. For example, total
                // 5000 and current 5000 hide it, and 0 and 0 hide it as well.
                if (msg.arg1 == msg.arg2) {
                    activity.progressBar.setVisibility(View.GONE);
                } else {
                    activity.progressBar.setMax(msg.arg1);
                    activity.progressBar.setProgress(msg.arg2);
                }
                break;
            // 下载失败
            case 1002:
                activity.progressBar.setVisibility(View.GONE);
                ToastView.getInstance().setIcon(R.drawable.ic_toast_error);
                ToastView.getInstance().show(activity.getString(R.string.network_failure));
                break;
        }
    }
}
