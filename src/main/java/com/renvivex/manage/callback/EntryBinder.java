package com.renvivex.manage.callback;

import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;

/**
 * @Description 数据绑定接口
 *
 */
public interface EntryBinder {

    /**
     * @param valueTextview 数据值对应的Textview
     * @param labelTextview 数据标签对应的Textview
     */
    void bindEntry(Entry entry, TextView valueTextview, TextView labelTextview);


}
