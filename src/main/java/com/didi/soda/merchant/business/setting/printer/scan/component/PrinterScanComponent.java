/*
 * Joins PrinterScanView and PrinterScanPresenter into one component placed in the given container;
 * its layout and instances come from PrinterScanComponent_SkeletonComponentDsl.
 */
package com.didi.soda.merchant.business.setting.printer.scan.component;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonComponent;

@SkeletonComponent
public class PrinterScanComponent extends MvpComponent<PrinterScanView, PrinterScanPresenter> {

    public PrinterScanComponent(ViewGroup container) {
        super(container);
    }
}
