/*
 * Shows one type of product in a pull-to-refresh list. Data is fetched through the shared
 * NetService the first time the page becomes visible, on pull-down, or when the retry button is
 * pressed. The network callback parses the reply into productListEntity and posts code 1, 0 or 2
 * to ProductBaseHandler. The handler updates the list and the no-network views, and sets the
 * loaded flag that stops repeat loads on later visibility changes.
 */
package com.renvivex.manage.fragement;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.adapter.ProductAdapter;
import com.renvivex.manage.base.BaseFragment;
import com.renvivex.manage.bean.ProductItem;
import com.renvivex.manage.bean.ProductListEntity;
import com.renvivex.manage.bean.ProductListTypeEntity;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshListView;
import com.renvivex.manage.ui.ToastView;

public class ProductBaseFragment extends BaseFragment {
    /**
     * This field is nulled in onDestroy, and ProductBaseHandler checks it to drop late replies.
     */
    PullToRefreshListView pullToRefreshList;
    private Button nextLoadingButton;
    private ProductListTypeEntity productType;
    /**
     * Written by the network callback before it posts code 1, then read by the handler and by
     * ProductItemClickListener.
     */
    ProductListEntity productListEntity;
    private NetService netService;
    private ProductAdapter productAdapter;
    LinearLayout noNetLayout;
    ImageView noNetIcon, noDataImage, noNetTextImage;
    /**
     * Set true on success and false on failure by ProductBaseHandler; while it is false, each time
     * the page becomes visible starts another load.
     */
    boolean loaded = false;
    Context context;
    /**
     * The handler is created with the fragment, so it is bound to the looper of the thread that
     * builds the fragment.
     */
    Handler handler = new ProductBaseHandler(this);
    ToastView toastHelper;

    /**
     * The product type supplies the type_id request parameter for every load.
     */
    public ProductBaseFragment(Context context, ProductListTypeEntity productListType) {
        this.productType = productListType;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_loading:
                noNetLayout.setVisibility(View.GONE);
                loadProducts();
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        toastHelper = ToastView.getInstance();
        // An existing rootView is reused instead of inflated again, but the child views are looked
        // up again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_total, null);
        }

        pullToRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.ptrl_base);
        noNetLayout = (LinearLayout) rootView.findViewById(R.id.llyt_net_no);
        noNetIcon = (ImageView) rootView.findViewById(R.id.iv_net_no);
        nextLoadingButton = (Button) rootView.findViewById(R.id.btn_next_loading);
        noNetTextImage = (ImageView) rootView.findViewById(R.id.iv_net_no_text);
        noDataImage = (ImageView) rootView.findViewById(R.id.iv_net_no_nodata);
        return rootView;
    }

    @Override
    public void initViews() {
        // This fragment itself handles retry clicks, in onClick.
        nextLoadingButton.setOnClickListener(this);

        pullToRefreshList.setOnRefreshListener(new ProductRefreshListener(this));
        pullToRefreshList.setOnItemClickListener(new ProductItemClickListener(this));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        noNetLayout.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This loads only on becoming visible while nothing has loaded yet; once a load succeeds,
        // later visibility changes do not refetch.
        if (isVisibleToUser && !loaded) {
            loadProducts();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * NetService is a shared instance, so the method, params, URL and listener are all set again
     * before each request.
     */
    final void loadProducts() {
        netService = NetService.getInstance();
        netService.setHttpMethod("GET");
        // Params are cleared before type is set, so parameters left by another caller are not sent
        // with this request.
        netService.clearParams();
        netService.setParams("type", productType.type_id);
        netService.setUrl("https://service.example/product/list");
        netService.loader(new NetLoadListener() {

            @Override
            public void onloaderListener(BackData backData) {

                // A null reply, or a reply with no body, posts nothing, so the handler does not
                // run onRefreshComplete for that request.
                if (backData == null) return;
                Message message = null;
                if (backData.getObject() != null) {
                    message = Message.obtain();
                    // Results are coded 1 for parsed data with code 0, 0 for a server error with
                    // its message in obj, and 2 for a non-200 status.
                    if (backData.getNetResultCode() == 200) {
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

                        ServiceData baseParser = gson.fromJson(backData.getObject()
                                .toString(), ServiceData.class);

                        if (baseParser.getCode() == 0) {
                            String result = String.valueOf(backData.getObject());
                            // The entity is stored on the fragment before the message is sent, so
                            // the handler reads the new list when case 1 runs.
                            productListEntity = gson.fromJson(result,
                                    ProductListEntity.class);
                            message.what = 1;
                        } else {
                            message.what = 0;
                            message.obj = baseParser.getMessage();
                        }
                    } else {
                        message.what = 2;
                    }

                    handler.sendMessage(message);
                }
            }
        });
    }

    void showProducts(ProductListEntity productListEntity) {
        // A null entity or null data leaves the current adapter in place.
        if (productListEntity == null) return;
        if (productListEntity.data != null) {
            // A new adapter is built from an array copy of the products each time, replacing the
            // previous one instead of appending to it.
            productAdapter = new ProductAdapter(context, productListEntity.data.products.toArray(new ProductItem[productListEntity.data.products.size()]));
            pullToRefreshList.setAdapter(productAdapter);
        }
    }

    @Override
    public void onDestroy() {
        // ProductBaseHandler drops every message once pullToRefreshList is null, so late
        // answers leave the list alone.
        productType = null;
        productListEntity = null;
        pullToRefreshList = null;
        super.onDestroy();
    }
}
