/*
 * Process-wide holder for the active Agent, with static shortcuts that forward each query to it.
 * setAgent and getAgent share one lock, so readers see a swap whole. Passing null restores the
 * built-in DefaultAgent, so getAgent never returns null. Each shortcut looks the agent up again,
 * so two consecutive calls may reach different agents if a swap happens between them.
 */
package com.didichuxing.ditest.agent.android;

import com.didi.hotpatch.Hack;

public class AgentRegistry {
    private static final Agent defaultAgent = new DefaultAgent();
    private static Object lock = new Object();
    private static Agent currentAgent = defaultAgent;
    private static boolean initialized = false;

    static {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static void setAgent(Agent agent) {
        synchronized (lock) {
            if (agent == null) {
                currentAgent = defaultAgent;
                return;
            }

            currentAgent = agent;
        }
    }

    public static Agent getAgent() {
        synchronized (lock) {
            return currentAgent;
        }
    }

    public static int getAgentLevel() {
        return getAgent().getLevel();
    }

    public static String getAgentKey() {
        return getAgent().getKey();
    }

    public static String getAgentName() {
        return getAgent().getName();
    }

    public static void flushAgent() {
        getAgent().flush();
    }

    public static boolean isAgentEnabled() {
        return getAgent().isEnabled();
    }

    public static boolean isAgentRunning() {
        return getAgent().isRunning();
    }

    public static boolean isAgentPaused() {
        return getAgent().isPaused();
    }

    /**
     * Session status is read from the agent config's trace flag.
     */
    public static boolean isSessionEnabled() {
        return getAgent().getConfig().isTraceEnabled();
    }

    public static boolean isReportingEnabled() {
        return getAgent().getConfig().isReportingEnabled();
    }
}
