/*
 * Copies a server UpdateResponse into a DownloadEntity field by field, covering the full package
 * and patch URLs, checksums and sizes, the version data, the dialog texts, and the force flag.
 */
package com.didi.upgrade.sdk.util;

import android.text.TextUtils;

import com.didi.upgrade.sdk.DownloadEntity;
import com.didichuxing.upgrade_common.bean.UpdateResponse;

public class UpdateResponseConverter {

    public static DownloadEntity toDownloadEntity(UpdateResponse response){
        DownloadEntity entity = null;
        // An empty or null url yields null instead of an entity, so callers must check the result.
        // A null response fails here with a NullPointerException.
        if (!TextUtils.isEmpty(response.url)){
            entity = new DownloadEntity();
            entity.mUrl = response.url;
            entity.mMd5 = response.md5;
            entity.mPatchMd5 = response.patchMd5;
            entity.mPatchUrl = response.patchUrl;
            entity.mFileSize = response.fileSize;
            entity.mPatchSize = response.patchSize;
            entity.mDescription = response.description;
            entity.mAppVersion = response.appVersion;
            entity.mVersioncode = response.versionCode;
            entity.mTitle = response.title;
            entity.mConfirmTxt = response.confirmText;
            entity.mCancelTxt = response.cancelText;
            entity.mType = response.type;
            entity.isForce = response.isForce;
            entity.mTaskId = response.taskId;
            entity.mVersionId = response.versionId;
        }
        return entity;
    }
}
