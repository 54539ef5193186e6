/*
 * Receive-order view whose only work is inflating its page layout.
 */
package com.didi.soda.merchant.business.setting.receive_order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.soda.merchant.R;

class ReceiveOrderView extends Contract.AbsReceiveOrderView {

    ReceiveOrderView() {

    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // With false the inflated layout is returned unattached, and the container only supplies
        // layout parameters.
        return inflater.inflate(R.layout.merchant_page_setting_receive_order, container, false);
    }
}
