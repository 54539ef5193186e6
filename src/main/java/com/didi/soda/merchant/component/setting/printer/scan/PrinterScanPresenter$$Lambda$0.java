/*
 * Adapts the presenter's state handler to an RxJava Consumer. Each value the consumer receives is
 * cast to Integer and passed to the presenter's onStateChanged.
 */
package com.didi.soda.merchant.component.setting.printer.scan;

import com.didi.hotpatch.Hack;

import io.reactivex.functions.Consumer;

final /* synthetic */ class PrinterScanPresenter$$Lambda$0 implements Consumer {

    private final PrinterScanPresenter presenter;

    PrinterScanPresenter$$Lambda$0(PrinterScanPresenter presenter) {
        this.presenter = presenter;
        // 永不执行,仅引用热修复的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void accept(Object p1) throws Exception {
        // A value that is not an Integer throws ClassCastException at this cast.
        this.presenter.onStateChanged((Integer) p1);
    }
}
