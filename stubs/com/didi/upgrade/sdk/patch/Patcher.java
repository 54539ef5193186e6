/* Stand-in for the upgrade SDK's patch merger interface (com.didi.upgrade.sdk.patch.Patcher): 0 is success. */
package com.didi.upgrade.sdk.patch;

public interface Patcher {
    int patch(String oldApkPath, String newApkPath, String patchPath);
}
