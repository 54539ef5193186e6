/*
 * Stand-in for the selvolor HTTP-DNS SDK's SignatureGenerator: signs the DNS query parameters.
 */
package selvolor.sign;

import java.util.Map;

public interface SignatureGenerator {
    String genSig(Map<String, String> params);
}
