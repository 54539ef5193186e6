package com.didi.app.nova.skeleton.mvp;

import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.lang.reflect.Method;

/**
 * Finds the generated DSL class of a page or component (same package, simple name plus suffix)
 * and reads what it declares; null when there is none.
 */
final class DslResolver {

    private DslResolver() {
    }

    static ResolveDslResult resolve(Class<?> owner, String suffix, String method) {
        String pkg = owner.getPackage() != null ? owner.getPackage().getName() + "." : "";
        try {
            Class<?> dsl = Class.forName(pkg + owner.getSimpleName() + suffix, true, owner.getClassLoader());
            Method m = dsl.getMethod(method);
            return (ResolveDslResult) m.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        } catch (Exception e) {
            throw new RuntimeException("DSL of " + owner.getName() + " failed", e);
        }
    }

    static ResolveDslResult page(Class<?> owner) {
        return resolve(owner, "_SkeletonPageDsl", "getPageDslInfo");
    }

    static ResolveDslResult component(Class<?> owner) {
        return resolve(owner, "_SkeletonComponentDsl", "getComponentDslInfo");
    }

    static Object logicView(ResolveDslResult dsl) {
        if (dsl == null) {
            return null;
        }
        return dsl.logicView != null ? dsl.logicView : dsl.view;
    }
}
