/*
 * Holds the process-wide switch and alert thresholds for interceptor timing, read from the remote
 * toggle "icp_conf" once, when the singleton is first built. It also turns a CallTrace into a
 * report of slow interceptors. CallTrace checks isEnabled before recording anything.
 * CallTrace.getReport then hands the trace to buildReport, which compares each node's own time
 * against its threshold.
 */
package fensalia.internal.trace;

import fensalia.internal.StringUtil;

import didinet.ApolloAPI;
import didinet.NetEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class IcpStatStrategy {
    private boolean enabled = false;

    // 策略
    // 默认核心拦截器耗时大于200ms上报，普通拦截器50ms上报
    // 规则：key为拦截器名称(不含包名)，value为告警阈值。特别地，key为common，value为普通拦截器阈值
    private Map<String, Integer> thresholds = new HashMap<>();

    /**
     * The holder class delays creating the instance, and so reading the toggle, until getInstance
     * is first called; enabled does not change after that.
     */
    private static class SingletonHolder {
        private static IcpStatStrategy INSTANCE = new IcpStatStrategy();
    }

    private IcpStatStrategy() {
        loadToggle();
    }

    public static IcpStatStrategy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void loadToggle() {
        ApolloAPI api = NetEngine.getInstance().getApolloAPI();
        enabled = api.getToggle("icp_conf").allow();
        // Tracing stays on only when the toggle allows it and its experiment carries v equal to 1;
        // any other v switches it off and leaves thresholds empty.
        if (enabled) {
            ApolloAPI.Experiment exp = api.getToggle("icp_conf").getExperiment();
            int v = exp.getParam("v", 0);
            if (v == 1) {
                parseExperiment(exp);
            } else {
                enabled = false;
            }
        }
    }

    private void parseExperiment(ApolloAPI.Experiment exp) {
        String paramV = exp.getParam("l", "");
        try {
            // Cleared before parsing, so malformed JSON leaves no overrides and the built-in
            // defaults apply while tracing stays enabled; optInt stores 0 for a value that is not
            // a number.
            thresholds.clear();
            JSONObject jsonObject = new JSONObject(paramV);
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                int value = jsonObject.optInt(key);
                thresholds.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean isCoreInterceptor(String name) {
        return name.equals("ConnectSwitcherInterceptor") ||
                name.equals("CallServerInterceptor");
    }

    public String buildReport(CallTrace trace) {
        if (trace == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        List<TraceNode> traces = trace.getRecords();

        for (TraceNode node : traces) {
            String name = StringUtil.getSimpleName(node.interceptor.toString());
            int threshold;
            // Per-name overrides are looked up only for the two core names; every other
            // interceptor uses the common entry or the default.
            if (isCoreInterceptor(name)) {
                threshold = 200;
                if (thresholds.containsKey(name)) {
                    threshold = thresholds.get(name);
                }
            } else {
                threshold = 50;
                if (thresholds.containsKey("common")) {
                    threshold = thresholds.get("common");
                }
            }
            // The comparison is strictly greater: with defaults, CallServerInterceptor at 250 ms
            // and another interceptor at 30 ms produce "CallServerInterceptor:250".
            if (node.duration > threshold) {
                stringBuilder.append(name).
                        append(":").
                        append(node.duration).
                        append(",");
            }
        }
        if (stringBuilder.length() > 0) {
            // Drops the trailing comma after the last entry; the result is empty when the trace is
            // null, tracing is off, or nothing exceeded its threshold.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    public boolean isEnabled() {
        return enabled;
    }
}
