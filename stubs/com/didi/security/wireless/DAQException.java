/*
 * Stand-in for the wireless-security SDK's DAQException, thrown when it cannot start.
 */
package com.didi.security.wireless;

public class DAQException extends Exception {
    public DAQException(String message) {
        super(message);
    }
}
