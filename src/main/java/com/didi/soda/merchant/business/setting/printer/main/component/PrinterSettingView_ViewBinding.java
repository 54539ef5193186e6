/*
 * Connects PrinterSettingView's fields to views in the inflated layout and wires the test-print
 * button to openTestPrintClick through a debouncing click listener. unbind reverses this by
 * clearing the fields and the listener.
 */
package com.didi.soda.merchant.business.setting.printer.main.component;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.SettingLayout;

public class PrinterSettingView_ViewBinding<T extends PrinterSettingView> implements Unbinder {
    protected T target;

    private View testPrinterBtnView;

    public PrinterSettingView_ViewBinding(final T target, View source) {
        this.target = target;

        target.mSettingSl = Utils.findRequiredViewAsType(source, R.id.sl_setting, "field 'mSettingSl'", SettingLayout.class);
        View view = null;
        // The button view is kept separately so unbind can detach its click listener.
        view = Utils.findRequiredView(source, R.id.btn_printer_test, "field 'testPrinterBtn' and method 'openTestPrintClick'");
        target.testPrinterBtn = Utils.castView(view, R.id.btn_printer_test, "field 'testPrinterBtn'", Button.class);
        testPrinterBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openTestPrintClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call returns without touching
        // the cleared view.
        if (target == null) {
            return;
        }
        target.mSettingSl = null;
        target.testPrinterBtn = null;
        testPrinterBtnView.setOnClickListener(null);
        testPrinterBtnView = null;
        this.target = null;
    }
}
