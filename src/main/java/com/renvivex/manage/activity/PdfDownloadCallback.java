/*
 * Forwards xUtils download events for a PDF to PdfActivity's handler: 1001 carries sizes in arg1
 * and arg2, 1000 carries the saved path and 1002 signals failure. handleMessage is called directly
 * instead of sending, so handling runs on whichever thread invokes these callbacks.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

//设置回调方法
class PdfDownloadCallback extends RequestCallBack<File> {
    final PdfActivity activity;

    PdfDownloadCallback(PdfActivity pdfActivity) {
        this.activity = pdfActivity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        Message msg = new Message();
        msg.what = 1001;
        // Casting to int keeps sizes up to Integer.MAX_VALUE bytes; PdfHandler uses arg1 as the
        // progress maximum and arg2 as the progress.
        msg.arg1 = (int) total;
        msg.arg2 = (int) current;
        activity.handler.handleMessage(msg);
    }

    @Override
    public void onSuccess(ResponseInfo<File> file) {

        Message msg = new Message();
        msg.what = 1000;
        msg.obj = file.result.getPath();
        activity.handler.handleMessage(msg);
    }

    /**
     * A failed download hides the progress bar and shows a network failure message.
     */
    @Override
    public void onFailure(HttpException e, String s) {
        Message msg = new Message();
        msg.what = 1002;
        activity.handler.handleMessage(msg);
    }
}
