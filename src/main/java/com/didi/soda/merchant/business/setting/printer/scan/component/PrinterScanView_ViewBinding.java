/*
 * Implements the ButterKnife binding for PrinterScanView. The constructor looks up the four views
 * in the source by id and assigns them to the target's fields, and unbind sets them back to null.
 */
package com.didi.soda.merchant.business.setting.printer.scan.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

public class PrinterScanView_ViewBinding<T extends PrinterScanView> implements Unbinder {
    protected T target;

    public PrinterScanView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if a view is missing or has the wrong type, and the quoted
        // field name goes into that error.
        target.mNoDeviceNoticeIv = Utils.findRequiredViewAsType(source, R.id.iv_no_device_notice, "field 'mNoDeviceNoticeIv'", ImageView.class);
        target.mNoDeviceNoticeTv = Utils.findRequiredViewAsType(source, R.id.tv_no_device_notice, "field 'mNoDeviceNoticeTv'", TextView.class);
        target.mDeviceLoading = Utils.findRequiredViewAsType(source, R.id.lv_device_finding, "field 'mDeviceLoading'", LoadingView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bluetooth_device, "field 'mRecyclerView'", SodaRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mNoDeviceNoticeIv = null;
        target.mNoDeviceNoticeTv = null;
        target.mDeviceLoading = null;
        target.mRecyclerView = null;
        this.target = null;
    }
}
