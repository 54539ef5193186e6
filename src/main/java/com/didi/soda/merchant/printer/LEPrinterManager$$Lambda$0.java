/*
 * Consumer that holds an Application and passes each value, cast to Integer, with that Application
 * to LEPrinterManager.handleEvent; a value that is not an Integer throws ClassCastException.
 */
package com.didi.soda.merchant.printer;

import android.app.Application;

import com.didi.hotpatch.Hack;

import io.reactivex.functions.Consumer;

final /* synthetic */ class LEPrinterManager$$Lambda$0 implements Consumer {
    private final Application arg$1;

    LEPrinterManager$$Lambda$0(Application application) {
        this.arg$1 = application;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void accept(Object obj) throws Exception {
        LEPrinterManager.handleEvent(this.arg$1, (Integer) obj);
    }
}
