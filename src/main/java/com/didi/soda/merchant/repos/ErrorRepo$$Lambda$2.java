/*
 * Forwards each item from ErrorRepo's disabled-settings stream to onTertiary, casting the untyped
 * Consumer argument to ErrorDataWrapper; another type throws ClassCastException.
 */
package com.didi.soda.merchant.repos;

import com.didi.hotpatch.Hack;

import io.reactivex.functions.Consumer;

final class ErrorRepo$$Lambda$2 implements Consumer {
    private final ErrorRepo arg$1;

    ErrorRepo$$Lambda$2(ErrorRepo errorRepo) {
        this.arg$1 = errorRepo;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void accept(Object obj) {
        this.arg$1.onTertiary((ErrorRepo.ErrorDataWrapper) obj);
    }
}
