/*
 * Page that only inflates the auto-offline settings layout, and the business-hours presenter
 * pushes it from its order-taking entry.
 */
package com.didi.soda.merchant.business.setting.business.onoff;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.soda.merchant.R;

public class AutoOfflinePage extends ScopeController {

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.merchant_page_setting_auto_offline, viewGroup, false);
    }
}
