/*
 * Page reachable through the router path main/settingGuidance. It inflates a data-bound layout,
 * builds its SettingGuideViewModel, loads its data and binds it. On each resume it writes the
 * current notification and device-support status into the view model. inflateView must run before
 * onResume, because the view model is created there.
 */
package com.didi.soda.merchant.bizs.guidance;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Page;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.databinding.SettingGuidancePageBinding;
import com.didi.soda.merchant.support.AppInfo;
import com.didi.soda.merchant.support.DeviceInfo;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

@Route
public class SettingGuidancePage extends Page {

    /**
     * Null until inflateView runs, and onResume dereferences it.
     */
    SettingGuideViewModel viewModel;

    public SettingGuidancePage() {
        // Registers this instance under main/settingGuidance each time the page is constructed.
        Router.register("main/settingGuidance", this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the root comes back unattached and the caller of inflateView
        // attaches it.
        SettingGuidancePageBinding pageBinding = DataBindingUtil.inflate(inflater,
                R.layout.merchant_page_setting_guidance,
                container,
                false);
        viewModel = new SettingGuideViewModel(this);
        // initData runs before setViewModel so the initial data is in place when the binding first
        // reads the model.
        viewModel.initData();
        pageBinding.setViewModel(viewModel);
        return pageBinding.getRoot();
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings may change while the page is hidden, so refresh their status here
        viewModel.appInfoStatus.setValue(AppInfo.isNotificationEnabled(this));
        viewModel.deviceInfoStatus.setValue(DeviceInfo.isDeviceSupported(this));
    }
}
