/*
 * A RadioButton whose compound drawables are drawn at one size read from XML instead of their own
 * intrinsic sizes. The three-argument constructor reads the size and up to four drawables from the
 * MyRadioButton styleable. It then hands them to the overridden
 * setCompoundDrawablesWithIntrinsicBounds, which gives each one explicit square bounds. Drawables
 * later set in code through that method are sized the same way.
 */
package com.renvivex.manage.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioButton;

import com.renvivex.manage.R;

/**
 * 可控制图标大小的RadioButton
 */
public class MyRadioButton extends RadioButton {

	/**
	 * Edge length in pixels for the compound drawables; it stays 0 unless the size attribute
	 * appears in XML.
	 */
	private int mDrawableSize;

	public MyRadioButton(Context context) {
		this(context, null);
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Drawable left = null, top = null, right = null, bottom = null;

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
		int n = typedArray.getIndexCount();
		for (int i = 0; i < n; i++) {
			// getIndex gives the attribute's position in the MyRadioButton styleable, so the case
			// values 0 to 4 follow that declared order. Only attributes actually present in the
			// XML are visited.
			int attr = typedArray.getIndex(i);

			Log.i("MyRadioButton", "attr:" + attr);
			switch (attr) {
				case 0: // 图标大小
					mDrawableSize = typedArray.getDimensionPixelSize(attr, 50);
					Log.i("MyRadioButton", "mDrawableSize:" + mDrawableSize);
					break;
				case 1: // 上方图标
					top = typedArray.getDrawable(attr);
					break;
				case 2: // 右侧图标
					right = typedArray.getDrawable(attr);
					break;
				case 3: // 下方图标
					bottom = typedArray.getDrawable(attr);
					break;
				case 4: // 左侧图标
					left = typedArray.getDrawable(attr);
					break;
			}
		}
		// Recycled once all values are read; the Drawable objects already taken from it are passed
		// on below.
		typedArray.recycle();
		//设置图标并统一大小
		setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	/**
	 * 按“左、上、右、下”的顺序设置四个方向的drawable，均可以为null。
	 * 上方图标比其他方向的图标小23像素。
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left,
														Drawable top, Drawable right, Drawable bottom) {
		// Worked example: with a size of 60 px, the left, right and bottom drawables get 60 by 60
		// bounds and the top drawable gets 37 by 37.
		if (left != null)
			left.setBounds(0, 0, mDrawableSize, mDrawableSize);
		if (right != null)
			right.setBounds(0, 0, mDrawableSize, mDrawableSize);
		if (top != null)
			top.setBounds(0, 0, mDrawableSize - 23, mDrawableSize - 23);
		if (bottom != null)
			bottom.setBounds(0, 0, mDrawableSize, mDrawableSize);
		//使用已设置好的bounds更新显示
		setCompoundDrawables(left, top, right, bottom);
	}
}
