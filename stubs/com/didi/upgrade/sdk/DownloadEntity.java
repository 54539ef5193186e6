/* Stand-in for the upgrade SDK's update model (com.didi.upgrade.sdk.DownloadEntity), filled by UpdateResponseConverter. */
package com.didi.upgrade.sdk;

import java.io.Serializable;

public class DownloadEntity implements Serializable {
    public String mUrl;
    public String mMd5;
    public String mPatchUrl;
    public String mPatchMd5;
    public long mFileSize;
    public long mPatchSize;
    public String mDescription;
    public String mAppVersion;
    public int mVersioncode;
    public String mTitle;
    public String mConfirmTxt;
    public String mCancelTxt;
    public int mType;
    public boolean isForce;
    public int mTaskId;
    public int mVersionId;

    @Override
    public String toString() {
        return "DownloadEntity{" + mAppVersion + " (" + mVersioncode + "), url=" + mUrl + ", force=" + isForce + "}";
    }
}
