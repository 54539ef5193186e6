/*
 * View for choosing open weekdays. It inflates its layout and clears the check listener of each
 * weekday item on create. On confirm it turns the seven check states into a list of 1/0 flags for
 * the presenter. The presenter sets check states back through updateSettingItemCheckStatus and
 * drives the loading overlay through the ILoadingView methods.
 */
package com.didi.soda.merchant.component.setting.business.day;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.setting.SettingLayout;

import java.util.ArrayList;
import java.util.List;

class BusinessDayView extends Contract.AbsBusinessDayView {
    @BindView
    LoadingView mBusinessDayLv;

    @BindView
    SettingLayout mSettingSl;

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is true, so inflate attaches the layout to viewGroup and returns viewGroup
        // itself rather than the layout's root.
        return layoutInflater.inflate(R.layout.merchant_component_setting_business_day, viewGroup, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        resetSettingItems();
    }

    /**
     * Passes null as the listener for every weekday key, so no check listener stays set on those
     * items after create.
     */
    private void resetSettingItems() {
        for (String weekDay : Contract.weekDays) {
            this.mSettingSl.setItemCheckedListener(weekDay, (CompoundButton.OnCheckedChangeListener) null);
        }
    }

    @OnClick
    void submitBusinessDay() {
        // One flag per weekday in weekDays order, Monday first: 1 if checked, 0 if not. For
        // example, only Monday and Friday checked gives [1, 0, 0, 0, 1, 0, 0].
        List<Integer> openDays = new ArrayList<>();
        for (String weekDay : Contract.weekDays) {
            if (this.mSettingSl.isItemChecked(weekDay)) {
                openDays.add(Integer.valueOf(1));
            } else {
                openDays.add(Integer.valueOf(0));
            }
        }
        ((Contract.AbsBusinessDayPresenter) getPresenter()).submitBusinessDay(openDays);
    }

    @Override
    public void updateSettingItemCheckStatus(String key, boolean checked) {
        this.mSettingSl.setItemChecked(key, checked);
    }

    @Override
    public void showLoading() {
        this.mBusinessDayLv.show();
    }

    @Override
    public void hideLoading() {
        this.mBusinessDayLv.hide();
    }

    @Override
    public void showLoadingMessage(String message) {
        this.mBusinessDayLv.setMessage(message);
    }
}
