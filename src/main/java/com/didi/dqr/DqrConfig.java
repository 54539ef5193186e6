package com.didi.dqr;

/**
 * Scanner settings read through DqrConfigHelper: switches, a default level and pattern indexes.
 */
public interface DqrConfig {

    /**
     * 是否开放扫码
     */
    boolean isEnabled();

    /**
     * 是否开启debug模式
     */
    boolean isDebugEnabled();

    /**
     * 扫码默认模式
     */
    int getDefaultLevel();

    int getPatternIndex();

    int getBestPatternIndex();
}
