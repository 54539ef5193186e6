/*
 * Carries out the view injection and click wiring declared by BusinessHourView's annotations.
 * ButterKnife.bind in BusinessHourView.onCreate constructs this class, which finds each required
 * view in the inflated layout and assigns it to the matching field. It also attaches debounced
 * click listeners for the add and contact-manager views. unbind reverses all of this and may run
 * only once.
 */
package com.didi.soda.merchant.business.setting.business.main.component;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.SettingAddTextView;
import com.didi.soda.merchant.common.widget.CommonWhiteButton;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

public class BusinessHourView_ViewBinding<T extends BusinessHourView> implements Unbinder {
    protected T target;
    private View addView;
    private View connectView;

    /**
     * Each findRequired or cast call throws if the id is missing from source or the view has the
     * wrong type, quoting the description in the message. A layout lacking any of these views
     * therefore fails at bind time rather than later with a null field.
     */
    public BusinessHourView_ViewBinding(final T target, View source) {
        this.target = target;
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_sub_title, "field 'mSubTitle'", TextView
                .class);
        target.mRLOnOffWay = Utils.findRequiredViewAsType(source, R.id.rl_on_off_way, "field 'mRLOnOffWay'", RelativeLayout
                .class);
        target.mDivider = Utils.findRequiredView(source, R.id.v_div, "field 'mDivider'");
        target.mRLBusinessDay = Utils.findRequiredViewAsType(source, R.id.rl_business_day, "field 'mRLBusinessDay'", RelativeLayout
                .class);
        target.mTVBusinessDayContent = Utils.findRequiredViewAsType(source, R.id.tv_business_day_content,
                "field 'mTVBusinessDayContent'", TextView.class);
        target.mBusinessHourRecyclerView = Utils.findRequiredViewAsType(source, R.id.srv_business_hour, "field " +
                "'mBusinessHourRecyclerView'", SodaRecyclerView.class);
        // The add view is both a field and a click target, so it is found as a plain View, cast
        // separately and kept in addView so unbind can detach its listener.
        View view = Utils.findRequiredView(source, R.id.tv_add_business_hour,
                "field 'mSettingAddTextView' and method 'addBusinessHour'");
        target.mSettingAddTextView = Utils.castView(view, R.id.tv_add_business_hour,
                "field 'mSettingAddTextView'", SettingAddTextView.class);
        addView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // debounced, so a quick double tap calls addBusinessHour once.
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addBusinessHour();
            }
        });
        target.mBusinessHourLv = Utils.findRequiredViewAsType(source, R.id.lv_business_hour, "field 'mBusinessHourLv'",
                LoadingView.class);
        view = Utils.findRequiredView(source, R.id.btn_connect_manager,
                "field 'mConnectManager' and method 'connectManager'");
        target.mConnectManager = Utils.castView(view, R.id.btn_connect_manager,
                "field 'mConnectManager'", CommonWhiteButton.class);
        connectView = view;
        connectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.connectManager();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: it is cleared last, so a second unbind throws instead
        // of touching views that are already detached.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mSubTitle = null;
        target.mRLOnOffWay = null;
        target.mDivider = null;
        target.mRLBusinessDay = null;
        target.mTVBusinessDayContent = null;
        target.mBusinessHourRecyclerView = null;
        target.mSettingAddTextView = null;
        target.mBusinessHourLv = null;
        target.mConnectManager = null;
        // Listeners are removed before the references are dropped, so the views no longer hold a
        // callback into the target.
        addView.setOnClickListener(null);
        addView = null;
        connectView.setOnClickListener(null);
        connectView = null;
        this.target = null;
    }
}
