/*
 * Page component that attaches PrinterScanView and PrinterScanPresenter to the given parent. It is
 * annotated for DSL resolution, and the companion DSL class supplies its layout, view and
 * presenter.
 */
package com.didi.soda.merchant.component.setting.printer.scan;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.hotpatch.Hack;
import com.didi.soda.nova.skeleton.dsl.annotation.DslComponent;

@DslComponent
public class PrinterScanComponent extends PageComponent<PrinterScanView, PrinterScanPresenter> {

    /**
     * 创建Component所必须的ViewGroup
     */
    public PrinterScanComponent(ViewGroup parent) {
        super(parent);
        // 永不执行,仅引用热修复的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
}
