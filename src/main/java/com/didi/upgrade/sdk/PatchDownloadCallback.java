/*
 * Extends the download callback with patch-stage hooks. By default patch failure goes to onFail
 * with a null throwable and patch completion goes to onComplete, so subclasses can handle only
 * plain results; onPatchStart and onCancel do nothing.
 */
package com.didi.upgrade.sdk;

import com.didi.hotpatch.Hack;

import java.io.File;

public abstract class PatchDownloadCallback implements DownloadCallback{

    public PatchDownloadCallback() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * patch开始融合
     * */
    public void onPatchStart(){

    }

    /**
     * 融合失败的回调
     * */
    public void onPatchFail(int errorCode){
        onFail(null,errorCode);
    }

    /**
     * patch完成
     * */
    public void onPatchComplete(File file){
        onComplete(file);
    }

    @Override
    public void onCancel() {

    }
}
