package com.didi.soda.merchant.common.support;

import com.didi.app.nova.foundation.logging.LoggerProvider;

import selvolor.DnsLogger;

/**
 * Receives the HTTP-DNS log lines and writes them to the "HttpDns" logger.
 */
public class HttpDnsDelegate implements DnsLogger {

    @Override
    public void log(String message) {
        LoggerProvider.getLogger("HttpDns").info(message);
    }
}
