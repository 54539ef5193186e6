/*
 * Binds and unbinds the PrinterScanView view fields. The constructor fills the four fields from
 * the source view, each keyed by the same id as its BindView annotation. unbind sets them back to
 * null and drops the target, so each binding can be unbound only once.
 */
package com.didi.soda.merchant.component.setting.printer.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.loading.LoadingView;

public class PrinterScanView_ViewBinding<T extends PrinterScanView> implements Unbinder {
    protected T target;

    public PrinterScanView_ViewBinding(T target, View source) {
        this.target = target;

        // Each id here mirrors the BindView id on the same field in PrinterScanView, so the two
        // must be changed together.
        target.mNoDeviceNoticeIv = Utils.a(source, R.id.iv_no_device_notice, "field 'mNoDeviceNoticeIv'", ImageView.class);
        target.mNoDeviceNoticeTv = Utils.a(source, R.id.tv_no_device_notice, "field 'mNoDeviceNoticeTv'", TextView.class);
        target.mDeviceLoading = Utils.a(source, R.id.lv_device_finding, "field 'mDeviceLoading'", LoadingView.class);
        target.mRecyclerView = Utils.a(source, R.id.rv_bluetooth_device, "field 'mRecyclerView'", SodaRecyclerView.class);
        // 永不执行,仅引用热修复的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Setting these fields to null is why PrinterScanView checks each view for null before
        // using it.
        target.mNoDeviceNoticeIv = null;
        target.mNoDeviceNoticeTv = null;
        target.mDeviceLoading = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
