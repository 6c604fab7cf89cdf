/*
 * ListView whose measured height is the full height of all its items rather than a scrolling
 * window.
 */
package com.renvivex.manage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度展开以显示全部条目的ListView
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size inside the bits MeasureSpec leaves below its mode
        // bits. AT_MOST with this large bound lets ListView measure every item, so the view takes
        // the sum of their heights.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
