/* Stand-in for the upgrade SDK's update answer (com.didichuxing.upgrade_common.bean.UpdateResponse), built by ResponseParser. */
package com.didichuxing.upgrade_common.bean;

public class UpdateResponse {
    public int errNum;
    public String errMsg;
    public boolean needUpdate;
    public String url;
    public String md5;
    public long fileSize;
    public String patchUrl;
    public String patchMd5;
    public long patchSize;
    public String title;
    public String description;
    public String confirmText;
    public String cancelText;
    public boolean isForce;
    public String appVersion;
    public int versionCode;
    public int versionId;
    public int taskId;
    public int updateType;
    public int type;

    public UpdateResponse() {
    }

    public UpdateResponse(int errNum, String errMsg) {
        this.errNum = errNum;
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "UpdateResponse{errNum=" + errNum + ", needUpdate=" + needUpdate + ", version=" + appVersion
                + " (" + versionCode + "), url=" + url + ", force=" + isForce + "}";
    }

    public static class Builder {
        private final UpdateResponse r = new UpdateResponse();

        public Builder errNum(int v) { r.errNum = v; return this; }
        public Builder errMsg(String v) { r.errMsg = v; return this; }
        public Builder updateDesc(String v) { r.description = v; return this; }
        public Builder ignoreBtn(String v) { r.cancelText = v; return this; }
        public Builder updateTitle(String v) { r.title = v; return this; }
        public Builder isForce(boolean v) { r.isForce = v; return this; }
        public Builder updateBtn(String v) { r.confirmText = v; return this; }
        public Builder needUpdate(boolean v) { r.needUpdate = v; return this; }
        public Builder apkMD5(String v) { r.md5 = v; return this; }
        public Builder apkSize(long v) { r.fileSize = v; return this; }
        public Builder patchMd5(String v) { r.patchMd5 = v; return this; }
        public Builder patchSize(long v) { r.patchSize = v; return this; }
        public Builder patchUrl(String v) { r.patchUrl = v; return this; }
        public Builder taskId(int v) { r.taskId = v; return this; }
        public Builder updateType(int v) { r.updateType = v; r.type = v; return this; }
        public Builder apkUrl(String v) { r.url = v; return this; }
        public Builder version(String v) { r.appVersion = v; return this; }
        public Builder versionCode(int v) { r.versionCode = v; return this; }
        public Builder versionId(int v) { r.versionId = v; return this; }

        public UpdateResponse builder() {
            return r;
        }
    }
}
