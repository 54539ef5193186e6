/*
 * Output hook: LoginLog passes each prefixed log line to print.
 */
package com.didi.one.login.log;

public interface LogPrinter {
    void print(String msg);
}
