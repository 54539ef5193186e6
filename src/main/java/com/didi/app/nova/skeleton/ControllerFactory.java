/*
 * Creates ScopeController instances by reflection from a class or class name. It prefers a
 * constructor taking a single Bundle, which receives the args directly, and falls back to a
 * no-argument constructor followed by setArgs. Every failure is rethrown unchecked.
 */
package com.didi.app.nova.skeleton;

import android.os.Bundle;

import com.didi.app.nova.skeleton.conductor.internal.ClassUtils;

import java.lang.reflect.Constructor;

public class ControllerFactory {


    public static ScopeController createFromName(String controllerName,
                                                 Bundle args) {
        return createInstance(ClassUtils.classForName(controllerName, false), args);
    }

    public static ScopeController createInstance(Class controllerClass, Bundle args) {
        Constructor[] constructors = controllerClass.getDeclaredConstructors();
        // Preference order: a Bundle constructor wins even when a no-arg constructor also exists.
        Constructor bundleConstructor = findBundleConstructor(constructors);

        try {
            ScopeController controller;

            if (bundleConstructor != null) {
                // Only the no-arg path calls setAccessible. An inaccessible Bundle constructor
                // makes newInstance throw, and that ends in the RuntimeException below.
                controller = (ScopeController) bundleConstructor.newInstance(args);
            } else {
                Constructor noArgConstructor = findNoArgConstructor(constructors);
                // When neither constructor exists, noArgConstructor is null. The resulting
                // NullPointerException is caught and wrapped below.
                controller = (ScopeController) noArgConstructor.newInstance();
                controller.setArgs(args);
            }

            return controller;
        } catch (Exception e) {
            // Reflective errors and exceptions thrown by the controller's own constructor all
            // surface as one RuntimeException naming the class.
            throw new RuntimeException("An exception occurred while creating a new instance of " + controllerClass.getName() + ". " + e.getMessage(), e);
        }
    }

    private static Constructor findNoArgConstructor(Constructor[] constructors) {
        for (Constructor c : constructors) {
            if (c.getParameterTypes().length == 0) {
                c.setAccessible(true);
                return c;
            }
        }

        return null;
    }

    private static Constructor findBundleConstructor(Constructor[] constructors) {
        for (Constructor c : constructors) {
            // Matches exactly one parameter whose declared type is Bundle.
            if (c.getParameterTypes().length == 1 && c.getParameterTypes()[0] == Bundle.class) {
                return c;
            }
        }

        return null;
    }

}
