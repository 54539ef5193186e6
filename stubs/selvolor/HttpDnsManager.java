/*
 * Stand-in for the selvolor HTTP-DNS SDK's HttpDnsManager. There is no HTTP-DNS server here: when
 * enabled it resolves the configured domains ahead through the system resolver, on a background
 * thread, and keeps the addresses.
 */
package selvolor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import selvolor.model.DnsConfig;
import selvolor.sign.SignatureGenerator;

public class HttpDnsManager {

    private static final HttpDnsManager INSTANCE = new HttpDnsManager();

    private final Map<String, String> addresses = new ConcurrentHashMap<>();
    private boolean enabled;
    private DnsLogger logger;

    public static HttpDnsManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void init(Context context, final DnsConfig config, SignatureGenerator signatureGenerator, DnsLogger logger) {
        this.logger = logger;
        if (!enabled || config == null || config.domains == null) {
            return;
        }
        new Thread(() -> {
            for (String domain : config.domains) {
                String host = TextUtils.isEmpty(domain) ? null : Uri.parse(domain).getHost();
                if (host == null) {
                    host = domain;
                }
                if (TextUtils.isEmpty(host)) {
                    continue;
                }
                try {
                    addresses.put(host, InetAddress.getByName(host).getHostAddress());
                    log("resolved " + host + " -> " + addresses.get(host));
                } catch (Exception e) {
                    log("resolve failed " + host + ": " + e);
                }
            }
        }, "HttpDns").start();
    }

    /**
     * The address resolved for host, or null.
     */
    public String lookup(String host) {
        return addresses.get(host);
    }

    private void log(String message) {
        DnsLogger l = logger;
        if (l != null) {
            l.log(message);
        }
    }
}
