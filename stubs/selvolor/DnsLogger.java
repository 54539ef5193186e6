/*
 * Stand-in for the selvolor HTTP-DNS SDK's log hook: the app hands HttpDnsManager one
 * (HttpDnsDelegate) to receive its log lines.
 */
package selvolor;

public interface DnsLogger {
    void log(String message);
}
