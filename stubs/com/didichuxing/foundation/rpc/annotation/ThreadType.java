/*
 * Stand-in for the didichuxing foundation RPC SDK: the thread that a callback runs on.
 */
package com.didichuxing.foundation.rpc.annotation;

public enum ThreadType {
    MAIN,
    WORKER
}
