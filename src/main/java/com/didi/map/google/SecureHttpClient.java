/*
 * Posts protobuf bytes through a shared RPC client and returns the response body as bytes. init
 * must run before post. It builds the client from the context and prepares a TLS socket factory
 * whose keystore holds only the one embedded CA certificate. It also prepares a hostname verifier
 * that requires a fixed host prefix and the platform default check. post applies this pinned setup
 * only to https URLs with that prefix; other URLs use the plain client.
 */
package com.didi.map.google;

import android.content.Context;

import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SecureHttpClient {
    /**
     * Set by init; post dereferences it, so calling post first throws a NullPointerException,
     * which reaches the caller as the declared Exception.
     */
    private static HttpRpcClient client;
    /**
     * Stays null if any step of the trust setup throws, and post then uses the plain client for
     * every URL.
     */
    private static SSLSocketFactory sslSocketFactory;
    private static HostnameVerifier hostnameVerifier;

    public static void init(Context context) {
        com.didichuxing.foundation.rpc.f factory = new com.didichuxing.foundation.rpc.f(context);
        client = (HttpRpcClient) factory.a("http");

        String certificateStr =
                "-----BEGIN CERTIFICATE-----\n" +
                        "MIIEaTCCA1GgAwIBAgILBAAAAAABRE7wQkcwDQYJKoZIhvcNAQELBQAwVzELMAkG\n" +
                        "A1UEBhMCQkUxGTAXBgNVBAoTEEdsb2JhbFNpZ24gbnYtc2ExEDAOBgNVBAsTB1Jv\n" +
                        "b3QgQ0ExGzAZBgNVBAMTEkdsb2JhbFNpZ24gUm9vdCBDQTAeFw0xNDAyMjAxMDAw\n" +
                        "MDBaFw0yNDAyMjAxMDAwMDBaMGYxCzAJBgNVBAYTAkJFMRkwFwYDVQQKExBHbG9i\n" +
                        "YWxTaWduIG52LXNhMTwwOgYDVQQDEzNHbG9iYWxTaWduIE9yZ2FuaXphdGlvbiBW\n" +
                        "YWxpZGF0aW9uIENBIC0gU0hBMjU2IC0gRzIwggEiMA0GCSqGSIb3DQEBAQUAA4IB\n" +
                        "DwAwggEKAoIBAQDHDmw/I5N/zHClnSDDDlM/fsBOwphJykfVI+8DNIV0yKMCLkZc\n" +
                        "C33JiJ1Pi/D4nGyMVTXbv/Kz6vvjVudKRtkTIso21ZvBqOOWQ5PyDLzm+ebomchj\n" +
                        "SHh/VzZpGhkdWtHUfcKc1H/hgBKueuqI6lfYygoKOhJJomIZeg0k9zfrtHOSewUj\n" +
                        "mxK1zusp36QUArkBpdSmnENkiN74fv7j9R7l/tyjqORmMdlMJekYuYlZCa7pnRxt\n" +
                        "Nw9KHjUgKOKv1CGLAcRFrW4rY6uSa2EKTSDtc7p8zv4WtdufgPDWi2zZCHlKT3hl\n" +
                        "2pK8vjX5s8T5J4BO/5ZS5gIg4Qdz6V0rvbLxAgMBAAGjggElMIIBITAOBgNVHQ8B\n" +
                        "Af8EBAMCAQYwEgYDVR0TAQH/BAgwBgEB/wIBADAdBgNVHQ4EFgQUlt5h8b0cFilT\n" +
                        "HMDMfTuDAEDmGnwwRwYDVR0gBEAwPjA8BgRVHSAAMDQwMgYIKwYBBQUHAgEWJmh0\n" +
                        "dHBzOi8vd3d3Lmdsb2JhbHNpZ24uY29tL3JlcG9zaXRvcnkvMDMGA1UdHwQsMCow\n" +
                        "KKAmoCSGImh0dHA6Ly9jcmwuZ2xvYmFsc2lnbi5uZXQvcm9vdC5jcmwwPQYIKwYB\n" +
                        "BQUHAQEEMTAvMC0GCCsGAQUFBzABhiFodHRwOi8vb2NzcC5nbG9iYWxzaWduLmNv\n" +
                        "bS9yb290cjEwHwYDVR0jBBgwFoAUYHtmGkUNl8qJUC99BM00qP/8/UswDQYJKoZI\n" +
                        "hvcNAQELBQADggEBAEYq7l69rgFgNzERhnF0tkZJyBAW/i9iIxerH4f4gu3K3w4s\n" +
                        "32R1juUYcqeMOovJrKV3UPfvnqTgoI8UV6MqX+x+bRDmuo2wCId2Dkyy2VG7EQLy\n" +
                        "XN0cvfNVlg/UBsD84iOKJHDTu/B5GqdhcIOKrwbFINihY9Bsrk8y1658GEV1BSl3\n" +
                        "30JAZGSGvip2CTFvHST0mdCF/vIhCPnG9vHQWe3WVjwIKANnuvD58ZAWR65n5ryA\n" +
                        "SOlCdjSXVWkkDoPWoC209fN5ikkodBpBocLTJIg1MGCUF7ThBCIxPTsvFwayuJ2G\n" +
                        "K1pp74P1S8SqtCr4fKGxhZSM9AyHDPSsQPhZSZg=\n" +
                        "-----END CERTIFICATE-----";

        // Load CAs from an InputStream
        CertificateFactory cf = null;
        // Parses the PEM text as X.509 and stores it in a fresh keystore under the alias ca. Trust
        // managers are built from that keystore alone, so server chains must lead to this CA.
        try {
            cf = CertificateFactory.getInstance("X.509");

            InputStream caInput = new ByteArrayInputStream(certificateStr.getBytes());
            Certificate ca = null;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                // The stream is closed in finally, so it is closed even when parsing throws.
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null input creates an empty keystore; setCertificateEntry throws
            // KeyStoreException if the keystore was never loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered, and a null random source
            // lets the default be used.
            sslContext.init(null, tmf.getTrustManagers(), null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
        }

        hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Both checks must pass: the prefix check runs first, and the platform default
                // verifier then checks that the certificate matches the hostname.
                return hostname.startsWith("api.map.example")
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    /**
     * Builds a POST with the raw request bytes as its body. For matching URLs it builds a local
     * client from the shared one with the pinned socket factory, the verifier and an extra
     * interceptor; the static field is never reassigned. Returns the whole response body read into
     * a byte array.
     */
    public static byte[] post(String url, byte[] request) throws Exception {
        final HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        builder
                .setUrl(url)
                .setMethod(HttpMethod.POST,
                        com.didichuxing.foundation.net.http.f.newInstance(
                                com.didichuxing.foundation.net.d.a, request));

        HttpRpcClient client = SecureHttpClient.client;

        // All three conditions are needed, so a failed or skipped init falls back to the shared
        // client.
        if (url.startsWith("https://api.map.example")
                && (sslSocketFactory != null)
                && (hostnameVerifier != null)) {
            HttpRpcClient.Builder clientBuilder = client.b();
            clientBuilder.setSSLSocketFactory(sslSocketFactory);
            clientBuilder.setHostnameVerifier(hostnameVerifier);
            clientBuilder.addInterceptor(new com.didi.map.nettransformation.b());
            client = clientBuilder.build();
        }

        HttpRpcResponse response = client.a(builder.build()).f();
        InputStream bodyContent = response.d().getContent();

        return new com.didichuxing.foundation.a.c_2().a(bodyContent);
    }
}
