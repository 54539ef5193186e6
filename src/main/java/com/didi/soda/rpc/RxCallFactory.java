/*
 * Chooses an RxCallAdapter for a remote method from its declared return type. It returns null when
 * the raw type is not Observable, Flowable, Single, Maybe or Completable. Completable carries no
 * value, so it gets Void as its response type. The other four must be parameterized, and their
 * first type argument becomes the response type.
 */
package com.didi.soda.rpc;

import com.didi.hotpatch.Hack;
import com.didichuxing.foundation.rpc.Rpc;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 基于RxJava的{@link Call}实现工厂，支持使用方返回类型为
 * {@link Observable}, {@link Flowable}, {@link Single}, {@link Maybe} 和 {@link Completable}的远程调用方法
 */
public class RxCallFactory implements Call.Factory {

    public RxCallFactory() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public Call<?> get(Type type, Rpc rpc, Method method, Object[] args, ResultHandler resultHandler) {
        Class<?> rawType = Utils.getRawType(type);

        RxCallAdapter call = null;
        // Completable is handled first because it has no type argument to read.
        if (rawType == Completable.class) {
            call = new RxCallAdapter(
                    Void.class, rpc, method, args, resultHandler, false, false, false, true);
        } else {
            boolean isFlowable = rawType == Flowable.class;
            boolean isSingle = rawType == Single.class;
            boolean isMaybe = rawType == Maybe.class;
            // A return type such as String or List yields null rather than an error, leaving that
            // method to whatever else handles it.
            if (rawType != Observable.class && !isFlowable && !isSingle && !isMaybe) {
                return null;
            }
            // A raw declaration, for example plain Single with no type argument, leaves no
            // response type to read, so it is rejected here.
            if (!(type instanceof ParameterizedType)) {
                String name = isFlowable ? "Flowable" : isSingle ? "Single" : isMaybe ? "Maybe" : "Observable";
                throw new IllegalStateException(
                        name + "return type must be parameterized as "
                                + name + "<Foo> or " + name + "<? extends Foo>");
            }
            // For Maybe<? extends Foo> or Single<Foo>, index 0 selects the Foo argument.
            Type responseType = Utils.getParameterType(0, (ParameterizedType) type);

            // Only the flag matching the raw type is true. For Observable all four stay false, so
            // the adapter returns the stream unconverted.
            call = new RxCallAdapter(
                    responseType, rpc, method, args, resultHandler, isFlowable, isSingle, isMaybe, false);
        }

        return call;
    }
}
