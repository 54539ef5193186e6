/*
 * Supplies the parts of the printer settings component: getComponentDslInfo fills a result with a
 * new PrinterSettingView, a new PrinterSettingPresenter and an empty child list, so each call
 * yields separate instances.
 */
package com.didi.soda.merchant.component.setting.printer;

import android.support.annotation.Keep;

import com.didi.hotpatch.Hack;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class PrinterSettingComponent_SkeletonComponentDsl {
    public PrinterSettingComponent_SkeletonComponentDsl() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e2) {
            }
        }
    }

    @Keep
    public static final ResolveDslResult getComponentDslInfo() {
        ResolveDslResult resolveDslResult = new ResolveDslResult();
        resolveDslResult.children = new ArrayList();
        resolveDslResult.view = new PrinterSettingView();
        resolveDslResult.presenter = new PrinterSettingPresenter();
        return resolveDslResult;
    }
}
