/*
 * Connects a PrinterSettingView to its layout: the constructor finds the SettingLayout and the
 * test-print button by id, stores them in the target, and routes debounced clicks on the button to
 * openTestPrintClick. unbind clears those fields and the listener, and a second call throws
 * because target is already null.
 */
package com.didi.soda.merchant.component.setting.printer;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.setting.SettingLayout;

public class PrinterSettingView_ViewBinding<T extends PrinterSettingView> implements Unbinder {
    protected T target;
    private View testPrinterView;

    public PrinterSettingView_ViewBinding(final T target, View source) {
        this.target = target;
        target.mSettingSl = Utils.findRequiredViewAsType(source, R.id.sl_setting, "field 'mSettingSl'", SettingLayout.class);
        // findRequiredView throws when the id is absent, so a layout without the button fails at
        // bind time instead of later.
        View view = Utils.findRequiredView(source, R.id.btn_printer_test, "field 'testPrinterBtn' and method 'openTestPrintClick'");
        target.testPrinterBtn = Utils.castView(view, R.id.btn_printer_test, "field 'testPrinterBtn'", Button.class);
        this.testPrinterView = view;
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
                target.openTestPrintClick();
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
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mSettingSl = null;
        t.testPrinterBtn = null;
        // Removing the listener drops the button's reference to the target, which the anonymous
        // class holds.
        this.testPrinterView.setOnClickListener(null);
        this.testPrinterView = null;
        this.target = null;
    }
}
