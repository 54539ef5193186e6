/*
 * Shops page view that fills a recycler list with header and shop rows. onCreate builds a
 * BinderAdapter with one binder per row type and attaches it with a linear layout manager;
 * setItems later rebuilds the adapter's sections from a flat item list, so it depends on onCreate
 * having run first.
 */
package com.didi.soda.merchant.component.shop;

import butterknife.BindView;

import com.didi.app.nova.support.view.recyclerview.adapter.BinderAdapter;
import com.didi.app.nova.support.view.recyclerview.binder.ItemData;
import com.didi.app.nova.support.view.recyclerview.data.DataSection;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.SodaLinearLayoutManager;
import com.didi.soda.merchant.R;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonComponentLogic;

import java.util.List;

@SkeletonComponentLogic(layout=R.layout.merchant_component_shops)
class ShopsLogicView extends Contract.View{

    @BindView(R.id.merchant_rv_common_recycle_view)
    SodaRecyclerView mRecyclerView;

    BinderAdapter adapter;

    @Override
    public void onCreate(){

        super.onCreate();

        // ContentItemBinder needs BinderDeps, here a ShopsContentDeps made from the view's
        // context; HeaderItemBinder takes none.
        adapter=new BinderAdapter();
        ShopsContentDeps deps=new ShopsContentDeps(getContext());
        adapter.registerBinder(new HeaderItemBinder());
        adapter.registerBinder(new ContentItemBinder(deps));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new SodaLinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setItemDecorationEnable(true);
    }

    @Override
    void setItems(List<ItemData> items){

        // Clearing first makes each call replace the previous sections instead of appending to
        // them.
        adapter.clear();

        DataSection current = null;

        // Example: [H1, C1, C2, H2, C3] gives four sections {H1}, {C1, C2}, {H2}, {C3}, and a
        // header with no content leaves an empty section after it. A content item goes into
        // whichever section the latest header opened, so the list has to start with a header for
        // current to be set.
        for (ItemData item : items){

            if (item instanceof Contract.HeaderItem) {

                // each header gets its own section, followed by a section for its content items
                current=new DataSection(adapter);
                adapter.addSection(current);
                current.add(item);

                current = new DataSection(adapter);
                adapter.addSection(current);

            }else{
                current.add(item);
            }

        }

    }

}
