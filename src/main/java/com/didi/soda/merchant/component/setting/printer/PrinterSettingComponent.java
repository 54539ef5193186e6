/*
 * Pairs PrinterSettingView with PrinterSettingPresenter as one page component placed in the given
 * container; the companion PrinterSettingComponent_SkeletonComponentDsl builds a fresh view and
 * presenter of these same types.
 */
package com.didi.soda.merchant.component.setting.printer;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.hotpatch.Hack;
import com.didi.soda.nova.skeleton.dsl.annotation.ComponentDsl;

@ComponentDsl
public class PrinterSettingComponent extends PageComponent<PrinterSettingView, PrinterSettingPresenter> {
    public PrinterSettingComponent(ViewGroup bizViewContainer) {
        super(bizViewContainer);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e2) {
            }
        }
    }
}
