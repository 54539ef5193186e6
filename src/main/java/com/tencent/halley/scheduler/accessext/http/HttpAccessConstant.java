/*
 * Collects the integer result codes of the HTTP access layer: 0 for success and one negative code
 * from -1 to -24 per failure kind. The failure kinds cover oversized or empty bodies, redirect
 * problems, timeouts, socket, host, SSL, permission and cancellation cases. The file also holds
 * request-outcome values and one request flag bit.
 */
package com.tencent.halley.scheduler.accessext.http;

import com.didi.hotpatch.Hack;

/**
 * C_OK and C_Req_OK share the value 0, and C_Req_Faild is the only positive code, 1.
 * FLAG_No_Redirection is a long bit value, tested as (flags & FLAG_No_Redirection) != 0; for flags
 * 0x3 that gives 0x1, so the bit is set.
 */
public class HttpAccessConstant {
    /**
     * 请求成功状态码
     */
    public static final int C_OK = 0;

    /**
     * 返回包体过长
     */
    public static final int C_RSP_DATA_TOO_LONG = -1;

    /**
     * 请求返回包体为空
     */
    public static final int C_RSP_DATA_EMPTY = -2;

    /**
     * 请求发生http异常
     */
    public static final int C_Http_Exception = -3;

    /**
     * 请求的网络不可用
     */
    public static final int C_Network_Unavailable = -4;

    /**
     * 请求重定向次数过多
     */
    public static final int C_Jump_Too_Many = -5;

    /**
     * 请求重定向没有指定的Location
     */
    public static final int C_Jump_No_Location = -6;

    /**
     * 请求重定向，但设置了不自动重定向
     */
    public static final int C_Jump_With_No_Auto_Redirection = -7;

    /**
     * 请求处理数据的过程中发生OutOfMemory
     */
    public static final int C_OutOfMemory = -8;

    /**
     * 传输协议发生错误
     */
    public static final int C_ChunkCodingException = -9;

    /**
     * 连接超时
     */
    public static final int C_ConnectTimeoutException = -10;

    /**
     * 套接字超时
     */
    public static final int C_SocketTimeoutException = -11;



    /**
     * 套接字异常
     */
    public static final int C_SocketException = -12;


    /**
     * 没有Http响应
     */
    public static final int C_NoHttpResponseException = -13;

    /**
     * Host无法解析
     */
    public static final int C_UnknownHostException = -14;

    /**
     * HttpHost连接异常
     */
    public static final int C_HttpHostConnectException = -15;

    /**
     * IllegalArgumentException
     */
    public static final int C_IllegalArgumentException = -16;

    /**
     * Ping失败
     */
    public static final int C_Ping_Fail = -17;

    /**
     * 没有对应的网络权限
     */
    public static final int C_NO_Permission = -18;

    /**
     * 其他错误
     */
    public static final int C_Other_Error = -19;
    /**
     * 任务被取消
     */
    public static final int C_Cancel = -20;

    /**
     * 重定向请求
     */
    public static final int C_Jump = -21;

    /**
     * IllegalStateException
     */
    public static final int C_IllegalStateException = -22;

    /**
     * SSLPeerUnverifiedException
     */
    public static final int C_SSLPeerUnverifiedException = -23;

    /**
     * SSLHandshakeException
     */
    public static final int C_SSLHandshakeException = -24;


    /**
     * 请求成功
     */
    public static final int C_Req_OK = 0;

    /**
     * 请求失败
     */
    public static final int C_Req_Faild = 1;



    /**
     * 不自动重定向
     */
    public static final long FLAG_No_Redirection = 0x1;

    /**
     * Instances carry no state, since every member is a static constant. The guarded block never
     * runs because Boolean.FALSE unboxes to false.
     */
    public HttpAccessConstant() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
