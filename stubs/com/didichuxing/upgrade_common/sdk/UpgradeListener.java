/* Stand-in for the upgrade SDK's check listener (com.didichuxing.upgrade_common.sdk.UpgradeListener). */
package com.didichuxing.upgrade_common.sdk;

import com.didichuxing.upgrade_common.bean.UpdateResponse;

public interface UpgradeListener {
    void onRequestSuccess(UpdateResponse response);

    void onRequestFailed(int errorCode);
}
