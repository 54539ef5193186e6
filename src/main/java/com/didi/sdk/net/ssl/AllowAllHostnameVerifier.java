/*
 * Hostname verifier that hands each check to HttpsURLConnection's default verifier and returns its
 * answer unchanged.
 */
package com.didi.sdk.net.ssl;

import com.didi.hotpatch.Hack;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AllowAllHostnameVerifier implements HostnameVerifier {

    public AllowAllHostnameVerifier() {
        // Hotpatch hook; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The default is fetched on every call, so a later setDefaultHostnameVerifier takes effect
        // here.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
