/*
 * Shows the shop list in a recycler view and groups the presenter's flat item list into sections.
 * onCreate binds the recycler view, registers a header binder and a content binder that carries
 * the divider decoration, and sets a linear layout manager. setItems rebuilds the adapter data as
 * one header section and one content section per HeaderItem. setItems needs the adapter that
 * onCreate creates.
 */
package com.didi.soda.merchant.business.account.shop.select.component;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;
import com.didi.app.nova.support.view.recyclerview.binder.BinderListener;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.SodaLinearLayoutManager;
import com.didi.soda.merchant.R;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonView;

import java.util.List;

@SkeletonView(layout = R.layout.merchant_component_shops)
class ShopsLogicView extends Contract.View {

    @BindView(R.id.merchant_rv_common_recycle_view)
    SodaRecyclerView mRecyclerView;

    MultiTypeAdapter adapter;

    @Override
    public void onCreate() {
        super.onCreate();
        ButterKnife.bind(this, getView());
        adapter = new MultiTypeAdapter();
        DividerDecoration itemDecoration = new DividerDecoration(getContext());
        adapter.registerBinder(new HeaderItemBinder());
        adapter.registerBinder(new ContentItemBinder(itemDecoration));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new SodaLinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setItemDecorationEnable(true);
    }

    @Override
    void setItems(List<BinderListener> items) {
        // Old sections are dropped first, so each call replaces the whole list.
        adapter.clearData();
        DiffListData contentData = null;
        for (BinderListener item : items) {
            if (item instanceof Contract.HeaderItem) {
                DiffListData headerData = new DiffListData<>(adapter);
                adapter.addData(headerData);
                headerData.addItem(item);
                contentData = new DiffListData<>(adapter);
                adapter.addData(contentData);
            } else {
                // Requires a HeaderItem earlier in the list, because contentData is null until the
                // first header arrives.
                contentData.addItem(item);
            }
        }
    }
}
