/*
 * Checked exception carrying only a message, declared by HalleyAgent.init and initRes when setting
 * up the scheduler fails.
 */
package com.tencent.halley.scheduler.access.exception;

import com.didi.hotpatch.Hack;

/**
 * Halley初始化异常信息
 */
public class SchedulerInitException extends Exception {


    public SchedulerInitException(String message) {
        super(message);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }


}
