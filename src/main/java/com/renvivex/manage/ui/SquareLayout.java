/*
 * A RelativeLayout kept square by re-measuring itself and its children with the width it is given
 * as both width and height.
 */
package com.renvivex.manage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /* 以测得的宽度作为宽高，保持正方形 */
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childHeight = getMeasuredHeight();
        int childWidth = getMeasuredWidth();
        // Both specs become EXACTLY the measured width, so a 300 px wide layout measures its
        // children in a 300 by 300 box. If the width spec is UNSPECIFIED, getDefaultSize returns 0
        // and the layout measures 0 by 0.
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                childWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
