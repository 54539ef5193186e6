package com.didi.soda.merchant.common.util;

import com.didi.app.nova.foundation.net.SFRpcException;

/**
 * 自定义exception 此部分只是为了修改可能存在的错误信息
 */
final class ExceptionUtils$1 extends SFRpcException {
    /**
     * A non-null message replaces the wrapped throwable's message, and null falls back to the
     * superclass.
     */
    final String message;

    ExceptionUtils$1(Throwable throwable, String message) {
        super(throwable);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message != null ? message : super.getMessage();
    }
}
