/*
 * Static entry points for the scheduler: init creates an AccessScheduler through OrderRepo from
 * the context and device identifiers and registers the scheduling domains on it, and openSchedule
 * then queues an active task through OrderRepo. Other calls store a user-action callback in
 * UserActionHolder, switch console and file logging together through LogConfig, and hand out the
 * HTTP client from HttpAccessClientFactory.
 */
package com.tencent.halley.scheduler;

import android.content.Context;

import com.didi.hotpatch.Hack;
import com.tencent.halley.scheduler.access.OrderRepo;
import com.tencent.halley.scheduler.access.exception.SchedulerInitException;
import com.tencent.halley.scheduler.accessext.http.HttpAccessClient;
import com.tencent.halley.scheduler.accessext.http.HttpAccessClientFactory;
import com.tencent.halley.scheduler.cloud.DetectListener;
import com.tencent.halley.scheduler.log.LogConfig;
import com.tencent.halley.scheduler.useraction.UserActionHolder;

import java.util.List;

public class HalleyAgent {

    public HalleyAgent() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 基础初始化
     *
     * @param context     上下文
     * @param guid
     * @param qua
     * @param qimei
     * @param schedDomain 调度域名
     */
    public static void init(Context context, String guid, String qua, String qimei, List schedDomain) throws SchedulerInitException {
        // When create yields null, domain registration is skipped without error; only a
        // SchedulerInitException thrown by create reaches the caller.
        AccessScheduler accessScheduler = OrderRepo.create(context, guid, qua, qimei);
        if (accessScheduler != null) {
            accessScheduler.registerDomainname(schedDomain);
        }
    }

    /**
     * 开启调度
     */
    public static void openSchedule() {
        OrderRepo.addTask(true);
    }

    public static void initRes(Context context, String guid, String qua, String qimei) throws SchedulerInitException {
    }

    public static List getResourceSchedulerUrls(String apptype, int businesstype) {
        // The overloads fill in defaults step by step: fbfetchversion becomes -1, then useLbs
        // becomes false.
        return getResourceSchedulerUrls(apptype, businesstype, -1L);
    }

    public static List getResourceSchedulerUrls(String apptype, int businesstype, long fbfetchversion) {
        return getResourceSchedulerUrls(apptype, businesstype, fbfetchversion, false);
    }

    public static List getResourceSchedulerUrls(String apptype, int businesstype, long fbfetchversion, boolean useLbs) {
        return null;
    }

    public static void setDetectListener(DetectListener listener) {
    }

    public static void setUserActionCallback(UserActionCallback userActionCallback) {
        // Stored in a static field, so the last callback set replaces any earlier one.
        UserActionHolder.callback = userActionCallback;
    }

    /**
     * 初始化日志输出
     *
     * @param enable
     */
    public static void setFileLog(boolean enable) {
        // One flag drives both outputs, so console and file logging cannot be toggled separately
        // here.
        LogConfig.setConsoleLogEnabled(enable);
        LogConfig.setFileLogEnabled(enable);
    }


    public static HttpAccessClient getHttpAccessClient() {
        return HttpAccessClientFactory.getHttpAccessClient();
    }

}
