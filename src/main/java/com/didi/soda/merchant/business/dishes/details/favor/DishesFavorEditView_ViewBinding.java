/*
 * Fills each view field of DishesFavorEditView from the inflated layout and sends add-button
 * clicks to its onClick. unbind later clears those fields and the click listener.
 */
package com.didi.soda.merchant.business.dishes.details.favor;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.widget.FavorRecommendLayout;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

public class DishesFavorEditView_ViewBinding<T extends DishesFavorEditView> implements Unbinder {
    protected T target;

    private View viewAddFavor;

    /**
     * Each lookup throws if the id is missing or the view has another type, so the layout and
     * these fields must stay in step.
     */
    public DishesFavorEditView_ViewBinding(final T target, View source) {
        this.target = target;

        target.mLLFavor = Utils.findRequiredViewAsType(source, R.id.ll_favor_exist, "field 'mLLFavor'", LinearLayout.class);
        target.mRVFavor = Utils.findRequiredViewAsType(source, R.id.rv_dishes_favor, "field 'mRVFavor'", SodaRecyclerView.class);
        target.mRLEmpty = Utils.findRequiredViewAsType(source, R.id.rl_favor_empty, "field 'mRLEmpty'", RelativeLayout.class);
        target.mVShadow = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow'");
        View view;
        view = Utils.findRequiredView(source, R.id.btn_add_favor, "field 'mBtnAddFavor' and method 'onClick'");
        target.mBtnAddFavor = Utils.castView(view, R.id.btn_add_favor, "field 'mBtnAddFavor'", Button.class);
        viewAddFavor = view;
        // DebouncingOnClickListener drops a click that comes in before the previous click's frame
        // has passed, so a fast double tap adds one group.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mHSVRecommend = Utils.findRequiredViewAsType(source, R.id.hsv_recommend, "field 'mHSVRecommend'", HorizontalScrollView.class);
        target.mFRLRecommend = Utils.findRequiredViewAsType(source, R.id.frl_recommend, "field 'mFRLRecommend'", FavorRecommendLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_stock_favor, "field 'mLoadingView'", LoadingView.class);
    }

    /**
     * A second call throws because target is already null. Clearing the fields and the listener
     * drops this view's references to the layout.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLLFavor = null;
        target.mRVFavor = null;
        target.mRLEmpty = null;
        target.mVShadow = null;
        target.mBtnAddFavor = null;
        target.mHSVRecommend = null;
        target.mFRLRecommend = null;
        target.mLoadingView = null;

        viewAddFavor.setOnClickListener(null);
        viewAddFavor = null;

        this.target = null;
    }
}
