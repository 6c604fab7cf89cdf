/*
 * Reads the screen size and density once from the application context and derives a scale factor
 * against a 720 by 1280 reference screen, which dpToPx uses to turn design sizes into pixels.
 * initMetrics has to run before any other use, because every field stays 0 until then.
 */
package com.renvivex.manage.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.renvivex.manage.app.AppApplication;

/** 
 * 屏幕数值工具类，用于获取屏幕长宽尺寸，长宽比例
 */
public class ScreenUtil {

    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int screenDensityDpi = 0;

    public static float scale;
    private static float widthScale;
    private static float heightScale;

    private static Resources resources;

    /**
     * 初始化手机屏幕尺寸比例
     */
    public static void initMetrics() {

        Context context = AppApplication.getContext();
        resources = context.getResources();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        ScreenUtil.screenWidth = metrics.widthPixels;
        ScreenUtil.screenHeight = metrics.heightPixels;
        ScreenUtil.screenDensityDpi = metrics.densityDpi;

        widthScale =(float) ScreenUtil.screenWidth / 720;
        heightScale =(float) ScreenUtil.screenHeight / 1280;
        // The smaller ratio wins, so a design fits in both directions: 1080x1920 gives 1.5 and
        // 1.5, so scale is 1.5, while 1080x1800 gives 1.5 and about 1.41, so scale is about 1.41.
        scale = widthScale;
        if(heightScale<scale)
            scale = heightScale;
    }

    /**
     * 根据手机分辨率从dp转成px
     */
    public static int dpToPx(int value) {
        // Rounds to the nearest pixel: 20 at scale 1.5 gives 30. Before initMetrics runs, scale is
        // 0 and every result is 0.
        return Math.round(value * scale);
    }

}
