/*
 * Binds the six view fields of DishesDetailsPage to views found by id under the given source view,
 * and nulls them again on unbind. Butter Knife's findRequiredViewAsType throws if a view is
 * missing or has the wrong type, so the layout must contain all six ids.
 */
package com.didi.soda.merchant.business.dishes.details.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

public class DishesDetailsPage_ViewBinding<T extends DishesDetailsPage> implements Unbinder {
    /**
     * Set at construction and nulled by unbind; null marks bindings as already cleared.
     */
    protected T target;

    public DishesDetailsPage_ViewBinding(T target, View source) {
        this.target = target;

        target.mPopupContainer = Utils.findRequiredViewAsType(source, R.id.merchant_dishes_fl_popup, "field 'mPopupContainer'", FrameLayout.class);
        target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.merchant_dishes_ll_info, "field 'mInfoContainer'", LinearLayout.class);
        target.mSpecContainer = Utils.findRequiredViewAsType(source, R.id.merchant_dishes_ll_spec, "field 'mSpecContainer'", LinearLayout.class);
        target.mFavorContainer = Utils.findRequiredViewAsType(source, R.id.merchant_dishes_ll_favor, "field 'mFavorContainer'", LinearLayout.class);
        target.mTimeContainer = Utils.findRequiredViewAsType(source, R.id.merchant_dishes_ll_time, "field 'mTimeContainer'", LinearLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.merchant_dishes_details_lading, "field 'mLoadingView'", LoadingView.class);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * A second call throws IllegalStateException; the first call nulls every bound field on the
     * page so those views are no longer referenced.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mPopupContainer = null;
        target.mInfoContainer = null;
        target.mSpecContainer = null;
        target.mFavorContainer = null;
        target.mTimeContainer = null;
        target.mLoadingView = null;

        this.target = null;
    }
}
