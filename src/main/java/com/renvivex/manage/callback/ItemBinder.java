package com.renvivex.manage.callback;

import android.widget.TextView;

/**
 * 数据位置绑定
 *
 */
public abstract class ItemBinder {
    /**
     * @param index    数据对应的索引
     * @param labelText 底部标签
     */
    public abstract void bindView(int index, TextView labelText);

}
