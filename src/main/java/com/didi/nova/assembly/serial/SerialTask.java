/*
 * Base for Dispatcher tasks; category defaults to the class name, cancellation is
 * subclass-defined.
 */
package com.didi.nova.assembly.serial;

import com.didi.nova.assembly.concurrent.Dispatcher;

public abstract class SerialTask implements Dispatcher.DispatchRunnable {

    public String getCategory() {
        return getClass().getName();
    }

    public abstract void onCancel();
}
