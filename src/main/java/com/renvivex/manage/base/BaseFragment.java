/*
 * Base for fragments that split their setup into steps. onCreateView stores the result of
 * createView in rootView before calling initViews, so initViews can look up child views under
 * rootView. onActivityCreated later passes the saved state to initData before calling the
 * superclass method.
 */
package com.renvivex.manage.base;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 */
@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Null until onCreateView runs; subclasses find their views through it.
     */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater);
        initViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initData(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 创建fragment的view
     */
    public abstract View createView(LayoutInflater inflater);

    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 初始化逻辑数据
     */
    public abstract void initData(Bundle savedInstanceState);
}
