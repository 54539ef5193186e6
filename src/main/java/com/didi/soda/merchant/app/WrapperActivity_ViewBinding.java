/*
 * Connects WrapperActivity's annotated fields and back-button click to views under a root view,
 * and undoes this in unbind. The constructor looks up each required view by id and type and keeps
 * the back button view so unbind can remove its listener later. unbind nulls the fields and clears
 * target, so it can succeed only once.
 */
package com.didi.soda.merchant.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.skeleton.conductor.ChangeHandlerFrameLayout;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class WrapperActivity_ViewBinding<T extends WrapperActivity> implements Unbinder {
    protected T target;
    /**
     * Kept separately so unbind can still reach the view to remove its listener after the target's
     * field is nulled.
     */
    private View titleBackButtonView;

    @Override
    public void unbind() {
        T target = this.target;
        if (target != null) {
            target.mContainer = null;
            target.mTitleBar = null;
            target.mTitleBackButton = null;
            this.titleBackButtonView.setOnClickListener(null);
            this.titleBackButtonView = null;
            this.target = null;
            return;
        }
        // A second call lands here, because the first call set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }

    public WrapperActivity_ViewBinding(final T target, View view) {
        this.target = target;
        target.mContainer = Utils.findRequiredViewAsType(view, R.id.fl_merchant_activity_wrapper_container, "field 'mContainer'", ChangeHandlerFrameLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(view, R.id.merchant_titleBar, "field 'mTitleBar'", ViewGroup.class);
        // Looked up once without a type so the same view serves both the field cast and the click
        // listener. The description names both uses if the view is missing.
        View backView = Utils.findRequiredView(view, R.id.merchant_ib_title_bar_menu_back, "field 'mTitleBackButton' and method 'onMenuBackClick'");
        target.mTitleBackButton = Utils.castView(backView, R.id.merchant_ib_title_bar_menu_back, "field 'mTitleBackButton'", ImageButton.class);
        this.titleBackButtonView = backView;
        // The debouncing listener sends clicks to onMenuBackClick, which goes through the
        // activity's onBackPressed.
        backView.setOnClickListener(new DebouncingOnClickListener() {

            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable th) {
                    }
                }
            }

            @Override
            public void doClick(View view) {
                target.onMenuBackClick();
            }
        });
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable th) {
            }
        }
    }
}
