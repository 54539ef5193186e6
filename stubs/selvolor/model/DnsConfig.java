/*
 * Stand-in for the selvolor HTTP-DNS SDK's DnsConfig: the domains to resolve ahead and the user.
 */
package selvolor.model;

import java.util.List;

public class DnsConfig {
    public List<String> domains;
    public String uid;
}
