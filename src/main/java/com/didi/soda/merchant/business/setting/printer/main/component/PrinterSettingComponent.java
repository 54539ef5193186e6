/*
 * Packages PrinterSettingView and PrinterSettingPresenter as one MVP component inside the given
 * parent; the DSL annotation links it to the class that builds both halves.
 */
package com.didi.soda.merchant.business.setting.printer.main.component;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;

@com.didi.soda.nova.skeleton.dsl.annotation.ComponentDsl
public class PrinterSettingComponent extends MvpComponent<PrinterSettingView, PrinterSettingPresenter> {

    public PrinterSettingComponent(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
