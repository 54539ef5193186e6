/*
 * Builds the resolution result for the printer scan component: its layout resource, an empty list
 * of sub-components, and new view and presenter instances.
 */
package com.didi.soda.merchant.component.setting.printer.scan;

import android.support.annotation.Keep;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

/**
 * DSL 自动化处理类
 */
public final class PrinterScanComponent_SkeletonComponentDsl {

    public PrinterScanComponent_SkeletonComponentDsl() {
        // 永不执行,仅引用热修复的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Keep stops code shrinking from removing or renaming this method, which nothing here calls
     * directly. Each call creates new view and presenter objects.
     */
    @Keep
    public static final ResolveDslResult getComponentDslInfo() {
        ResolveDslResult result = new ResolveDslResult();
        // An empty list, rather than null, means the component has no child components.
        result.subComponents = new ArrayList<>();
        result.layoutId = R.layout.merchant_component_setting_printer_scan;
        result.view = new PrinterScanView();
        result.presenter = new PrinterScanPresenter();
        return result;
    }
}
