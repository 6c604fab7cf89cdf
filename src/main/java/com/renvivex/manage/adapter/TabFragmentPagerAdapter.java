/*
 * Backs a pager with one ProductBaseFragment per product type and creates all of them in the
 * constructor. getItem returns the prebuilt fragment at the position, while getCount reads the
 * product type list.
 */
package com.renvivex.manage.adapter;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import com.renvivex.manage.bean.ProductListTypeEntity;
import com.renvivex.manage.fragement.ProductBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentPagerAdapter extends MyFragmentPagerAdapter {
    private Context context;

    /**
     * getCount reads this list live, but the fragments are built from it only once. Adding types
     * after construction therefore makes getItem go past the end of fragments.
     */
    private List<ProductListTypeEntity> productTypes;

    private List<Fragment> fragments = new ArrayList<Fragment>();

    public TabFragmentPagerAdapter(Context context, FragmentManager fm,
            List<ProductListTypeEntity> productTypes) {
        super(fm);
        this.context = context;
        this.productTypes = productTypes;
        initFragments();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return productTypes.size();
    }

    @SuppressLint({ "NewApi", "CommitTransaction" })
    private void initFragments() {
        if (fragments != null) {
            fragments.clear();
        }
        for (int i = 0; i < productTypes.size(); i++) {
            ProductBaseFragment fragment = new ProductBaseFragment(context, productTypes.get(i));
            fragments.add(fragment);
        }
    }
}
