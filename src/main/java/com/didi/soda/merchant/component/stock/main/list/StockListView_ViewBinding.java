/*
 * Binds the views of a StockListView from an inflated source view and routes clicks on its sort,
 * create and complete buttons to the target's onClick. The constructor looks up each required view
 * by id and casts it to the field's type. It also keeps its own reference to each clickable view,
 * so unbind can later detach that view's listener. Calling unbind releases everything, and because
 * it clears target last, a second call throws IllegalStateException.
 */
package com.didi.soda.merchant.component.stock.main.list;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.listview.DragListView;
import com.didi.soda.merchant.widget.loading.PageLoadingView;

public class StockListView_ViewBinding<T extends StockListView> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as "already released".
     */
    protected T target;
    /**
     * Held separately from the target's button fields because unbind nulls those fields and still
     * needs these views to remove their listeners.
     */
    private View sortButtonView;
    private View createButtonView;
    private View completeButtonView;

    public StockListView_ViewBinding(T target, View source) {
        this.target = target;

        // Butter Knife's required lookups throw if the id is absent or the view has another type,
        // and the quoted description names the field in that error.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.merchant_stock_lv_stock_list, "field 'mListView'", DragListView.class);
        target.mPlaceHolder = Utils.findRequiredView(source, R.id.merchant_btn_group_placeholder, "field 'mPlaceHolder'");
        // One lookup serves both the field and the click binding, so the error text mentions both.
        View clickTarget = Utils.findRequiredView(source, R.id.merchant_stock_btn_sort, "field 'mBtnSort' and method 'onClick'");
        target.mBtnSort = Utils.castView(clickTarget, R.id.merchant_stock_btn_sort, "field 'mBtnSort'", Button.class);

        sortButtonView = clickTarget;
        // A debouncing listener collapses rapid repeated taps, so a double tap does not fire
        // onClick twice.
        clickTarget.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void doClick(View view) {
                // All three buttons call the same target.onClick, which has to tell them apart by
                // the view it receives.
                target.onClick(view);
            }
        });

        // clickTarget is reused for each button; the matching field in this class must be saved
        // before the variable is reassigned.
        clickTarget = Utils.findRequiredView(source, R.id.merchant_stock_btn_create, "field 'mBtnCreate' and method 'onClick'");
        target.mBtnCreate = Utils.castView(clickTarget, R.id.merchant_stock_btn_create, "field 'mBtnCreate'", Button.class);
        this.createButtonView = clickTarget;
        clickTarget.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        clickTarget = Utils.findRequiredView(source, R.id.merchant_stock_btn_complete, "field 'mBtnComplete' and method 'onClick'");
        target.mBtnComplete = Utils.castView(clickTarget, R.id.merchant_stock_btn_complete, "field 'mBtnComplete'", Button.class);
        this.completeButtonView = clickTarget;
        clickTarget.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void doClick(View view) {
                target.onClick(view);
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
        T t = this.target;
        // Guards against a double release; the fields below may already be null.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mListView = null;
            t.mPlaceHolder = null;
            t.mBtnSort = null;
            t.mBtnCreate = null;
            t.mBtnComplete = null;
            t.mButtonGroup = null;
            t.mEmptyLayout = null;
            t.mLoadingView = null;
            // Removing the listeners stops these views from keeping the target reachable through
            // the anonymous listener classes.
            this.sortButtonView.setOnClickListener(null);
            this.sortButtonView = null;
            this.createButtonView.setOnClickListener(null);
            this.createButtonView = null;
            this.completeButtonView.setOnClickListener(null);
            this.completeButtonView = null;
            // Cleared last, so the null check above rejects any later call.
            this.target = null;
        }
    }
}
