/*
 * Checked exception for RPC failures that carries an integer code beside the message and cause;
 * the no-argument form uses code -1 with no message or cause.
 */
package com.didi.sdk.net.rpc;

import com.didi.hotpatch.Hack;

public class RpcException extends Exception {

    private static final long serialVersionUID = 5086949316427458175L;

    private final int mCode;

    public RpcException() {
        this(-1, null, null);
        // Hotpatch hook; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public RpcException(int code, String msg) {
        this(code, msg, null);
    }

    public RpcException(int code, String msg, Throwable t) {
        super(msg, t);
        this.mCode = code;
    }
}
