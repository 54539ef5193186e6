/*
 * Counts failed push reconnections and, once they pass a threshold, points the push config at a
 * randomly chosen fallback IP from PushHub's list and reinitializes the connection. Code -9 adds
 * one to the count, code 0 logs the count and resets it, and other codes are ignored.
 */
package com.didi.push;

import com.didi.push.manager.PushHub;
import com.didi.push.util.PushLog;

import java.util.Random;

public class DnsFallbackListener implements IPushStatus.ConnectionCodeListener {

    private PushHub pushSession;
    private int reconnectCount;
    private Random random = new Random();
    // 重连次数超过阈值后改用备用ip直连
    private static int retryThreshold;

    public DnsFallbackListener(PushHub pushService) {
        this.pushSession = pushService;
    }

    @Override
    public void onPushReConnection(int code) {

        if (code == -9) {
            reconnectCount++;

        } else if (code == 0) {
            PushLog.logWithTag("TPushDns", "Push 连接  " + reconnectCount + " 次后成功");
            reconnectCount = 0;

            return;
        } else {
            return;
        }

        IPushManger.Builder parameter = pushSession.getConfig();
        if (parameter == null || pushSession.getDnsIps() == null || pushSession.getDnsIps().size() == 0) {
            //此情况不修改 直连地址
            PushLog.logWithTag("TPushDns", "未设置 dnsIp 或者 builder==null ");
            return;
        }

        if (pushSession.getPushRetryCount() > 0) {
            retryThreshold = pushSession.getPushRetryCount();
        } else {
            // With the default of 3, the fallback starts at the fourth failure and repeats on each
            // later -9 until a 0 resets the count.
            retryThreshold = 3;
        }
        if (reconnectCount > retryThreshold) {
            //随机选择一个备用ip
            int position = random.nextInt(pushSession.getDnsIps().size());
            parameter.pushIp = pushSession.getDnsIps().get(position);
            pushSession.initFallback(parameter);

            PushLog.logWithTag("TPushDns", " 尝试ip直接连接 ip = " + parameter.pushIp);
        }
    }
}
