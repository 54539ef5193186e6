/*
 * Stand-in for the upgrade SDK's native bspatch merger (com.didi.upgrade.sdk.patch.DefaultPatcher).
 * The native library is not available, so a merge reports failure (-1) and PatchResultHandler
 * takes its patch-failure path; the merchant API stand-in offers full packages only.
 */
package com.didi.upgrade.sdk.patch;

public class DefaultPatcher implements Patcher {
    @Override
    public int patch(String oldApkPath, String newApkPath, String patchPath) {
        return -1;
    }
}
