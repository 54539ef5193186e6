/*
 * Result codes for scheduler access: zero means success and each failure stage has its own
 * negative code, from encoding and socket connect, write and read through decoding, plus ping,
 * thread-pool, latch and task-expiry failures.
 */
package com.tencent.halley.scheduler.access.statistics;

import com.didi.hotpatch.Hack;

public class AccessSchedulerConstant {

    public static final int C_OK = 0;

    /**
     * When adding a code, pick a value not already taken; among these, -10 to -13 and -15 are
     * free.
     */
    public static final int C_Default = -1;
    public static final int C_Encode_Fail = -2;
    public static final int C_Socket_Connect_Fail = -3;
    public static final int C_Network_Fail = -4;
    public static final int C_Socket_Write_Fail = -5;
    public static final int C_PackSize_Fail = -6;
    public static final int C_Socket_Read_Fail = -7;
    public static final int C_Decode_Fail = -8;
    public static final int C_Apn_Changed = -9;

    public static final int C_Ping_Fail = -16;

    public static final int C_CountDownLatch_Interrupt=-18;
    public static final int C_CountDownLatch_Failed=-19;

    public static final int C_ThreadPool_Full = -17;
    public static final int C_Task_Expire = -14;

    public AccessSchedulerConstant() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
}
