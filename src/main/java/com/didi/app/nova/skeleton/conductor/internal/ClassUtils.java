package com.didi.app.nova.skeleton.conductor.internal;

import android.text.TextUtils;

public final class ClassUtils {

    private ClassUtils() {
    }

    /**
     * Loads a class by name. An empty name gives null; an unknown one throws when allowEmptyName is
     * false and gives null otherwise.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<? extends T> classForName(String className, boolean allowEmptyName) {
        if (allowEmptyName && TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return (Class<? extends T>) Class.forName(className);
        } catch (Exception e) {
            throw new RuntimeException("An exception occurred while finding class for name " + className + ". " + e.getMessage());
        }
    }
}
