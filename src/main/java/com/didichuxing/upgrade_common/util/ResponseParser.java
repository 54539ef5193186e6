/*
 * Converts JSON response bodies into CubeResponse and UpdateResponse objects. Both methods read
 * top-level err_no and err_msg, then take data with optString and parse it again. This accepts
 * either an embedded JSON string or a nested object, since optString returns a nested object as
 * its JSON text. Missing keys take org.json opt defaults of 0, false or an empty string. On any
 * JSONException the trace is printed and null is returned, so callers must handle a null result.
 */
package com.didichuxing.upgrade_common.util;

import com.didichuxing.upgrade_common.bean.CubeResponse;
import com.didichuxing.upgrade_common.bean.UpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    public static CubeResponse parseCubeResponse(String response) {
        CubeResponse cubeResponse = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 when err_no is missing, which reads the same as success.
            int errNo = jsonObject.optInt("err_no");
            String errMgs = jsonObject.optString("err_msg");

            String dataStr = jsonObject.optString("data");
            // If data is absent, optString gives "" and this constructor throws, so the method
            // returns null rather than a response holding only the error fields.
            JSONObject dataObj = new JSONObject(dataStr);

            boolean update = dataObj.optBoolean("update");
            // A missing interval becomes 0, which the interval check treats as already passed.
            int interval = dataObj.optInt("interval");

            cubeResponse = new CubeResponse.Builder()
                    .setErrNo(errNo)
                    .setErrMsg(errMgs)
                    .setUpdate(update)
                    .setInterval(interval)
                    .build();
            Logger2.log("UpgradeSDK_ResponseUtils", "cube response = " + cubeResponse.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cubeResponse;
    }

    public static UpdateResponse parseUpdateResponse(String response) {
        UpdateResponse updateResponse = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errNum = jsonObject.optInt("err_no");
            String errMsg = jsonObject.optString("err_msg");
            // A nonzero err_no short-circuits: the response holds only the code and message, and
            // data is not read even if present.
            if(errNum != 0) {
                updateResponse = new UpdateResponse(errNum, errMsg);

            } else {
                String dataStr = jsonObject.optString("data");
                JSONObject dataObj = new JSONObject(dataStr);

                // Server keys map to differently named builder fields: abn_content to updateDesc,
                // abn_ignore to ignoreBtn, abn_title to updateTitle, abn_update to updateBtn,
                // package_md5 and package_size to the apk fields, and update_url to apkUrl.
                String abn_content = dataObj.optString("abn_content");
                String abn_ignore = dataObj.optString("abn_ignore");
                String abn_title = dataObj.optString("abn_title");
                String abn_update = dataObj.optString("abn_update");
                boolean is_force = dataObj.optBoolean("is_force");
                boolean need_update = dataObj.optBoolean("need_update");

                String package_md5 = dataObj.optString("package_md5");
                // optLong keeps sizes beyond int range, and missing sizes become 0.
                long package_size = dataObj.optLong("package_size");
                String patch_md5 = dataObj.optString("patch_md5");
                long patch_size = dataObj.optLong("patch_size");
                String patch_url = dataObj.optString("patch_url");
                int task_id = dataObj.optInt("task_id");
                int update_type = dataObj.optInt("update_type");
                String update_url = dataObj.optString("update_url");
                String version = dataObj.optString("version");
                int version_code = dataObj.optInt("version_code");
                int version_id = dataObj.optInt("version_id");

                // The builder's final method is named builder() rather than build().
                updateResponse = new UpdateResponse.Builder()
                        .errNum(errNum)
                        .errMsg(errMsg)
                        .updateDesc(abn_content)
                        .ignoreBtn(abn_ignore)
                        .updateTitle(abn_title)
                        .isForce(is_force)
                        .updateBtn(abn_update)
                        .needUpdate(need_update)
                        .apkMD5(package_md5)
                        .apkSize(package_size)
                        .patchMd5(patch_md5)
                        .patchSize(patch_size)
                        .patchUrl(patch_url)
                        .taskId(task_id)
                        .updateType(update_type)
                        .apkUrl(update_url)
                        .version(version)
                        .versionCode(version_code)
                        .versionId(version_id)
                        .builder();
            }
        } catch (JSONException e) {
            // If parsing fails after a zero err_no, null is returned even though the error fields
            // were already read.
            e.printStackTrace();
        }
        return updateResponse;
    }

}
