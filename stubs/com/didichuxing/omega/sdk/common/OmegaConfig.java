// Stand-in for the Omega analytics SDK's com.didichuxing.omega.sdk.common.OmegaConfig: the
// callbacks that give the SDK the signed-in user's phone and uid.
package com.didichuxing.omega.sdk.common;

public final class OmegaConfig {

    private OmegaConfig() {
    }

    public interface IGetPhone {
        String getPhone();
    }

    public interface IGetUid {
        String getDidiPassengerUid();
    }
}
