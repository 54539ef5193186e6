/*
 * Maps any throwable to an SFRpcException with a numeric code and a message from
 * ErrorCodeMessages, and offers helpers to spot cancelled requests and to render stack traces.
 * toRpcException first unwraps a cause that is an HttpException, returns an SFRpcException
 * unchanged, and takes the code and message from an HttpException's ApiResponse result. Any other
 * error is sorted into JSON parse, timeout or a general fallback code.
 */
package com.didi.soda.merchant.common.util;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.soda.merchant.common.constant.ErrorCodeMessages;
import com.didi.soda.merchant.common.net.ApiResponse;
import com.didi.soda.rpc.HttpException;
import com.google.gson.JsonSyntaxException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeoutException;

public class ExceptionUtils {

    /**
     * Null input, e.g. from a task whose execute() returned null without throwing, maps to the
     * fallback code 102020002.
     */
    public static SFRpcException toRpcException(Throwable throwable) {
        if (throwable == null) {
            return new SFRpcException(102020002, ErrorCodeMessages.getErrorMessage(102020002));
        } else {
            Throwable error;
            // Only the direct cause is examined and only for HttpException, so an SFRpcException
            // nested as a cause is not unwrapped and goes through the classification branch below.
            if (throwable.getCause() instanceof HttpException) {
                error = throwable.getCause();
            } else {
                error = throwable;
            }
            if (error instanceof SFRpcException) {
                return ((SFRpcException) error);
            } else if (error instanceof HttpException) {
                // The HttpException's result is read as an ApiResponse; a null result maps to the
                // fallback code 102020002.
                ApiResponse response = (ApiResponse) ((HttpException) error).getResult();
                if (response == null) {
                    return new SFRpcException(102020002, ErrorCodeMessages.getErrorMessage(102020002));
                } else {
                    String msg = response.getMessage();
                    // The server message is used when present; otherwise the message is looked up
                    // by the response code, which is kept in both cases.
                    if (StringUtil.isEmpty(msg)) {
                        msg = ErrorCodeMessages.getErrorMessage(response.getCode());
                    }
                    return new SFRpcException(response.getCode(), msg);
                }
            } else {
                int errorCode;
                String errorMsg;
                // Checks run in order, JSON syntax first and then timeout, each on the error or
                // its direct cause; e.g. a wrapper whose cause is a TimeoutException gets
                // 102020005.
                if (isJsonSyntaxError(error)) {
                    errorCode = 101020001;
                    errorMsg = ErrorCodeMessages.getErrorMessage(errorCode);
                } else if (isTimeoutError(error)) {
                    errorCode = 102020005;
                    errorMsg = ErrorCodeMessages.getErrorMessage(errorCode);
                } else {
                    errorCode = 102020002;
                    errorMsg = ErrorCodeMessages.getErrorMessage(errorCode);
                }
                return new SFRpcException(errorCode, errorMsg);
            }
        }
    }

    private static boolean isJsonSyntaxError(Throwable e) {
        if (e instanceof JsonSyntaxException || (e.getCause() != null && e.getCause() instanceof JsonSyntaxException)) {
            return true;
        }
        return false;
    }

    private static boolean isTimeoutError(Throwable e) {
        if (e instanceof TimeoutException || (e.getCause() != null && e.getCause() instanceof TimeoutException)) {
            return true;
        }
        return false;
    }

    /**
     * Cancellation is recognised only by substrings of the message, and matching is
     * case-sensitive, e.g. "Canceled" matches but "canceled" does not.
     */
    public static boolean isCancelError(Throwable t) {
        String msg = t.getMessage();
        return !StringUtil.isEmpty(msg) &&
                (msg.contains("Canceled") || msg.contains("Socket closed")
                        || msg.contains("stream was reset: CANCEL"));

    }

    /**
     * Prints the full trace, causes included, into an in-memory writer and returns it as one
     * string.
     */
    public static String getStackTraceString(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * 自定义exception 此部分只是为了修改可能存在的错误信息
     */
    static final class MessageOverridingRpcException extends SFRpcException {
        /**
         * Replacement message; when it is null, getMessage falls back to the superclass message.
         */
        final String message;

        MessageOverridingRpcException(Throwable throwable, String message) {
            super(throwable);
            this.message = message;
        }

        @Override
        public String getMessage() {
            return message != null ? message : super.getMessage();
        }
    }
}
