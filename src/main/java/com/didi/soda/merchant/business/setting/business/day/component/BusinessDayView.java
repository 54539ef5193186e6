/*
 * Draws one check item per week day and reports their states to the presenter. onCreate binds
 * views through ButterKnife before adding the items, because mSettingSl is null until binding. The
 * confirm button builds the status list in the same index order the presenter reads, so loading
 * and saving stay consistent. The progress methods drive the LoadingView.
 */
package com.didi.soda.merchant.business.setting.business.day.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.SettingLayout;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

import java.util.ArrayList;
import java.util.List;

class BusinessDayView extends Contract.AbsBusinessDayView {

    @BindView(R.id.sl_setting)
    SettingLayout mSettingSl;

    @BindView(R.id.lv_business_day)
    LoadingView mBusinessDayLv;

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The layout is attached directly to viewGroup because the last argument is true.
        return layoutInflater.inflate(R.layout.merchant_component_setting_business_day, viewGroup, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ButterKnife.bind(this, getView());
        clearSettingItems();
    }

    /**
     * Adds one item per label in Contract.weekDays order, with no change listener. Each label is
     * also the tag later used to set or read that item's state.
     */
    private void clearSettingItems() {
        int size = Contract.weekDays.length;
        for (int index = 0; index < size; index++) {
            mSettingSl.addCheckItem(Contract.weekDays[index], (CompoundButton.OnCheckedChangeListener) null);
        }
    }

    @OnClick(R.id.btn_business_day_confirm)
    void submitBusinessDay() {
        // one entry per week day: 1 when checked, 0 otherwise
        List<Integer> statuses = new ArrayList<>();
        int size = Contract.weekDays.length;
        for (int index = 0; index < size; index++) {
            String weekDay = Contract.weekDays[index];
            if (mSettingSl.isItemChecked(weekDay)) {
                statuses.add(1);
            } else {
                statuses.add(0);
            }
        }
        getPresenter().submitBusinessDay(statuses);
    }

    @Override
    public void updateSettingItemCheckStatus(String tag, boolean isCheck) {
        mSettingSl.setItemChecked(tag, isCheck);
    }

    @Override
    public void showProgress() {
        mBusinessDayLv.show();
    }

    @Override
    public void hideProgress() {
        mBusinessDayLv.hide();
    }

    /**
     * Only sets the message. The no-argument showProgress is what makes the loading view visible.
     */
    @Override
    public void showProgress(String message) {
        mBusinessDayLv.setMessage(message);
    }
}
