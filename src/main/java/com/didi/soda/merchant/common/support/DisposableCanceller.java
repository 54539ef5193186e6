/*
 * Lets an RxJava subscription be cancelled through the skeleton's TaskHandle interface by
 * disposing the wrapped Disposable.
 */
package com.didi.soda.merchant.common.support;

import com.didi.app.nova.skeleton.tools.TaskHandle;
import com.didi.hotpatch.Hack;

import io.reactivex.disposables.Disposable;

public class DisposableCanceller implements TaskHandle {
    private Disposable disposable;

    public DisposableCanceller(Disposable disposable) {
        this.disposable = disposable;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void cancel() {
        // Calling cancel again, or with a null Disposable, does nothing further.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
