/*
 * Checks whether the device model string contains any entry of a fixed list, ignoring case, and
 * logs the model on each call.
 */
package com.didi.soda.merchant.common.util;

import java.util.regex.Pattern;

public class DeviceAdaptUtils {

    private static com.didi.sdk.logging.Logger2 logger = com.didi.app.nova.foundation.logging.LoggerProvider.getLogger("AIOAdaptUtils");
    private static String[] blacklistedModels = {"WPOS", "WISE", "Rk3066"};

    /**
     * @return 当前设备型号是否匹配列表中的机型（忽略大小写）
     */
    public static boolean isBlacklistedDevice() {
        logger.info("CurrentDevice : " + android.os.Build.MODEL);

        boolean flag = false;
        for (String model : blacklistedModels) {
            // Each entry is compiled as a regex and matched with find(), so it can match anywhere
            // in the model, e.g. "xwise-1" matches "WISE"; the loop stops at the first hit.
            flag = Pattern.compile(model, Pattern.CASE_INSENSITIVE)
                    .matcher(android.os.Build.MODEL).find();
            if (flag) {
                break;
            }
        }
        return flag;
    }
}
