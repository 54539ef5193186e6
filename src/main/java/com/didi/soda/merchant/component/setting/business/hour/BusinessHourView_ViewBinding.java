/*
 * Wires a BusinessHourView to its inflated layout: the constructor looks up each required child by
 * id, stores it in the target's fields, and attaches debounced click listeners that call the
 * target's addBusinessHour and connectManager. unbind undoes all of this. It may run at most once
 * after construction, because the cleared target makes a second call throw.
 */
package com.didi.soda.merchant.component.setting.business.hour;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.CommonWhiteButton;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.setting.SettingAddTextView;
import com.didi.soda.merchant.widget.setting.SettingLayout;

public class BusinessHourView_ViewBinding<T extends BusinessHourView> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; its null state is what marks the bindings as
     * cleared.
     */
    protected T target;
    /**
     * Kept so unbind can still detach the add-hour click listener after the target's own field has
     * been nulled.
     */
    private View addBusinessHourView;
    private View connectManagerView;

    public BusinessHourView_ViewBinding(final T target, View source) {
        this.target = target;
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_sub_title, "field 'mSubTitle'", TextView.class);
        target.mSettingSl = Utils.findRequiredViewAsType(source, R.id.sl_setting, "field 'mSettingSl'", SettingLayout.class);
        target.mBusinessHourRecyclerView = Utils.findRequiredViewAsType(source, R.id.srv_business_hour, "field 'mBusinessHourRecyclerView'", SodaRecyclerView.class);
        // Found once as a plain View so the same instance can be cast into the target field and
        // also given the click listener; a missing id throws here instead of binding null.
        View view = Utils.findRequiredView(source, R.id.tv_add_business_hour, "field 'mSettingAddTextView' and method 'addBusinessHour'");
        target.mSettingAddTextView = Utils.castView(view, R.id.tv_add_business_hour, "field 'mSettingAddTextView'", SettingAddTextView.class);
        this.addBusinessHourView = view;
        // ButterKnife's debouncing base ignores further clicks on any such listener until the main
        // thread has run its re-enable step, so a quick double tap calls addBusinessHour once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e2) {
                    }
                }
            }

            @Override
            public void doClick(View p0) {
                target.addBusinessHour();
            }
        });
        target.mBusinessHourLv = Utils.findRequiredViewAsType(source, R.id.lv_business_hour, "field 'mBusinessHourLv'", LoadingView.class);
        // Reuses the local for the second clickable view; the connect-manager view is kept in its
        // own field so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.btn_connect_manager, "field 'mConnectManager' and method 'connectManager'");
        target.mConnectManager = Utils.castView(view, R.id.btn_connect_manager, "field 'mConnectManager'", CommonWhiteButton.class);
        this.connectManagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e2) {
                    }
                }
            }

            @Override
            public void doClick(View p0) {
                target.connectManager();
            }
        });
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A second unbind fails fast here rather than touching views that were already nulled.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mSubTitle = null;
        t.mSettingSl = null;
        t.mBusinessHourRecyclerView = null;
        t.mSettingAddTextView = null;
        t.mBusinessHourLv = null;
        t.mConnectManager = null;
        // Listeners are removed before the references are dropped, so the views stop holding the
        // target through the anonymous listener.
        this.addBusinessHourView.setOnClickListener(null);
        this.addBusinessHourView = null;
        this.connectManagerView.setOnClickListener(null);
        this.connectManagerView = null;
        this.target = null;
    }
}
