/*
 * Supplies the scan component's setup: the merchant_component_setting_printer_scan layout, an
 * empty child list, and a new PrinterScanView and PrinterScanPresenter on every call.
 */
package com.didi.soda.merchant.business.setting.printer.scan.component;

import android.support.annotation.Keep;

import com.didi.soda.merchant.R;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class PrinterScanComponent_SkeletonComponentDsl {

    @Keep
    public static final ResolveDslResult getComponentDslInfo() {

        ResolveDslResult componentParams = new ResolveDslResult();
        componentParams.children = new ArrayList();
        componentParams.layoutId = R.layout.merchant_component_setting_printer_scan;
        componentParams.view = new PrinterScanView();
        componentParams.presenter = new PrinterScanPresenter();
        return componentParams;
    }
}
