/*
 * Mutable settings holder for a monitoring agent: debug, reporting, network, location and trace
 * flags, intervals, size limits, a sampling rate and keyword filters. Values are read and written
 * through plain accessors with no validation. Only the keyword methods contain logic:
 * addKeywordFilter records substrings mapped to true, and isKeywordAllowed matches a value against
 * them. No member is synchronized.
 */
package com.didichuxing.ditest.agent.android;

import com.didi.hotpatch.Hack;

import java.util.HashMap;
import java.util.Map;

public class AgentConfig {
    // --- 调试相关配置 ---
    private boolean debugMode = false;

    // --- 事件监控控制 ---
    private int eventMask = 65535;
    /**
     * Has no initializer, so reporting starts disabled.
     */
    private boolean reportingEnabled;
    // --- 网络相关配置 ---
    private boolean networkEnabled = true;
    // --- 位置监控 ---
    private boolean locationEnabled = true;
    private int sampleIntervalMs = 2000;
    // --- 数据存储与缓存 ---
    private long maxStorageBytes = 500_000_000L;  // 存储上限（字节）
    private long maxCacheBytes = 100_000_000L;    // 缓存上限（字节）
    private long uploadIntervalMs = 5000L;        // 上传间隔
    // --- 追踪机制 ---
    private boolean traceEnabled = false;         // 本地记录开关
    private long sessionTimeoutMs = 900_000L;     // 会话超时时间，默认15分钟
    private long heartbeatIntervalMs = 10_000L;   // 心跳间隔
    // --- 日志与输出 ---
    private boolean verboseLogging = false;       // 是否输出详细日志
    private long bufferTimeoutMs = 10_000L;       // 日志缓冲时间
    // --- 采样与过滤 ---
    private double samplingRate = 0.0;          // 数据采集率
    /**
     * Created lazily by addKeywordFilter; until the first keyword is added it stays null, and
     * isKeywordAllowed then rejects every value.
     */
    private Map<String, Boolean> keywordFilters;  // 关键字过滤规则，true启用 false阻断
    /**
     * When true, isKeywordAllowed returns true before any filter is consulted.
     */
    private boolean allKeywordsAllowed = false;   // 全关键字放行标志

    public AgentConfig() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    // --- Getter 和 Setter ---
    public boolean getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public int getEventMask() {
        return eventMask;
    }

    public boolean isReportingEnabled() {
        return reportingEnabled;
    }

    public void setReportingEnabled(boolean reportingEnabled) {
        this.reportingEnabled = reportingEnabled;
    }

    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public void setNetworkEnabled(boolean networkEnabled) {
        this.networkEnabled = networkEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public int getSampleIntervalMs() {
        return sampleIntervalMs;
    }

    public void setSampleIntervalMs(int sampleIntervalMs) {
        this.sampleIntervalMs = sampleIntervalMs;
    }

    public long getMaxStorageBytes() {
        return maxStorageBytes;
    }

    public void setUploadIntervalMs(long uploadIntervalMs) {
        this.uploadIntervalMs = uploadIntervalMs;
    }

    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    public void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    public long getSessionTimeoutMs() {
        return sessionTimeoutMs;
    }

    public void setSessionTimeoutMs(long sessionTimeoutMs) {
        this.sessionTimeoutMs = sessionTimeoutMs;
    }

    public long getHeartbeatIntervalMs() {
        return heartbeatIntervalMs;
    }

    public void setHeartbeatIntervalMs(long heartbeatIntervalMs) {
        this.heartbeatIntervalMs = heartbeatIntervalMs;
    }

    public boolean isVerboseLogging() {
        return verboseLogging;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public long getBufferTimeoutMs() {
        return bufferTimeoutMs;
    }

    public void setBufferTimeoutMs(long bufferTimeoutMs) {
        this.bufferTimeoutMs = bufferTimeoutMs;
    }

    /**
     * 添加关键字过滤规则
     *
     * @param keyword           关键字
     */
    public void addKeywordFilter(String keyword) {
        // Adding the same keyword twice just overwrites its entry with true.
        if (keywordFilters == null) {
            keywordFilters = new HashMap<>();
        }
        keywordFilters.put(keyword, true);
    }

    /**
     * Returns the flag of the first stored keyword found as a substring of value, with HashMap
     * iteration order deciding which match is seen first. With filters {"gps"}, "gps_fix" is
     * allowed and "wifi" is rejected, and an empty map rejects everything. A null value throws
     * once any filter exists.
     */
    public boolean isKeywordAllowed(String value) {
        if (allKeywordsAllowed) {
            return true;
        }

        if (keywordFilters != null) {
            for (String keyword : keywordFilters.keySet()) {
                if (value.contains(keyword)) {
                    return keywordFilters.get(keyword);
                }
            }
        } else {
            return false;
        }
        // 默认阻断
        return false;
    }

    public double getSamplingRate() {
        return samplingRate;
    }

    public void setSamplingRate(double samplingRate) {
        this.samplingRate = samplingRate;
    }
}
