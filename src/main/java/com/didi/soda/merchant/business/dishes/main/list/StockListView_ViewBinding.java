/*
 * Fills StockListView's annotated fields with views found by id in source. Clicks on the sort,
 * create and complete buttons are sent to the target's onClick through debouncing listeners. Each
 * required lookup throws during construction if its id is missing or the view has the wrong type.
 * unbind reverses this by clearing the target's fields and the three click listeners; a second
 * call returns at once because target is then null.
 */
package com.didi.soda.merchant.business.dishes.main.list;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.listview.DragListView;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;

public class StockListView_ViewBinding<T extends StockListView> implements Unbinder {
    protected T target;
    /**
     * The three button views are kept so that unbind can remove their listeners.
     */
    private View sortView;
    private View createView;
    private View completeView;

    public StockListView_ViewBinding(final T target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.merchant_stock_lv_stock_list, "field 'mListView'", DragListView.class);
        target.mPlaceHolder = Utils.findRequiredView(source, R.id.merchant_btn_group_placeholder, "field 'mPlaceHolder'");
        View view;
        // One view fills mBtnSort and is also kept as sortView; the description text names both
        // uses for the error message.
        view = Utils.findRequiredView(source, R.id.merchant_stock_btn_sort, "field 'mBtnSort' and method 'onClick'");
        target.mBtnSort = Utils.castView(view, R.id.merchant_stock_btn_sort, "field 'mBtnSort'", Button.class);
        sortView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
        // onClick only once.
        sortView.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.merchant_stock_btn_create, "field 'mBtnCreate' and method 'onClick'");
        target.mBtnCreate = Utils.castView(view, R.id.merchant_stock_btn_create, "field 'mBtnCreate'", Button.class);
        createView = view;
        createView.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.merchant_stock_btn_complete, "field 'mBtnComplete' and method 'onClick'");
        target.mBtnComplete = Utils.castView(view, R.id.merchant_stock_btn_complete, "field 'mBtnComplete'", Button.class);
        completeView = view;
        completeView.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mButtonGroup = Utils.findRequiredViewAsType(source, R.id.merchant_stock_cl_btn_group, "field 'mButtonGroup'", ConstraintLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.merchant_stock_cl_empty_layout, "field 'mEmptyLayout'", ConstraintLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.merchant_stock_pv_loading, "field 'mLoadingView'", PageLoadingView.class);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void unbind() {
        // Copied to a local so that the null check and the clearing use the same reference.
        T target = this.target;
        if (target == null) {
            return;
        }
        target.mListView = null;
        target.mPlaceHolder = null;
        target.mBtnSort = null;
        target.mBtnCreate = null;
        target.mBtnComplete = null;
        target.mButtonGroup = null;
        target.mEmptyLayout = null;
        target.mLoadingView = null;
        // Listeners are removed before the references are dropped, so the button views no longer
        // hold the target.
        sortView.setOnClickListener(null);
        sortView = null;
        createView.setOnClickListener(null);
        createView = null;
        completeView.setOnClickListener(null);
        completeView = null;
        this.target = null;
    }
}
