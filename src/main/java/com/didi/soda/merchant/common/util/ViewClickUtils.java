/*
 * Subscribes a consumer to a view's clicks through RxBinding, passing on only the first click in
 * each two-second window and dropping the rest. Disposing the returned Disposable stops delivery
 * to the consumer.
 */
package com.didi.soda.merchant.common.util;

import android.view.View;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ViewClickUtils {

    /**
     * 使用Rxbinding
     * 按钮防抖操作，抖动间隔2秒
     * .subscribe , 代替onClickListener
     */
    public static Disposable throttleClick(View view, Consumer<Object> onClickListener) {
        return com.jakewharton.rxbinding2.view.RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(onClickListener);
    }
}
