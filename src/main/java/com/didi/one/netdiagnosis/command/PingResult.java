/*
 * Holds the outcome of one ping run: the raw output text, the target host and the number of probes
 * sent, from which it derives a summary line, reply and loss counts and a mean latency. All values
 * are computed once in the constructor, with parsing handed to PingOutputParser, and are then only
 * read through the getters.
 */
package com.didi.one.netdiagnosis.command;

import android.text.TextUtils;

import com.didi.one.netdiagnosis.util.PingOutputParser;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class PingResult {

    private String host;

    private String output;

    private String summary;

    private int lostCount;

    private int total;

    private int replyCount;

    private float averageLatency;

    /**
     * total is the number of probes sent; empty or null output counts every probe as lost, leaves
     * the summary empty and sets the average to -1.
     */
    public PingResult(int total, String output, String host) {
        this.output = output;
        this.host = host;
        this.total = total;

        if (TextUtils.isEmpty(this.output)) {
            this.summary = "";
            this.averageLatency = -1;
            this.lostCount = total;
        } else {
            parseStatistics();
        }
    }

    private void parseStatistics() {
        this.summary = PingOutputParser.parseSummary(output);
        List<String> latencyList = PingOutputParser.parseLatencies(output);
        // Each latency string the parser finds counts as one reply.
        replyCount = latencyList.size();
        this.lostCount = total - replyCount;

        if (replyCount == 0) {
            averageLatency = -1f;
        } else {
            // From here on, total names this local sum and shadows the probe count field.
            float total = 0f;
            for (String latencyStr : latencyList) {
                try {
                    total += Float.parseFloat(latencyStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Locale.US forces '.' as the decimal separator so parseFloat can read the text back;
            // e.g. 10, 11 and 12.5 give 33.5 / 3 = 11.1666…, formatted as "11.17".
            DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
            averageLatency = Float.parseFloat(df.format(total / replyCount));
        }
    }

    public String getOutput() {
        return output;
    }

    public String getSummary() {
        return summary;
    }

    public int getLostCount() {
        return lostCount;
    }

    public float getAverageLatency() {
        return averageLatency;
    }

    public boolean isSuccess() {
        return !TextUtils.isEmpty(output) && lostCount < total;
    }

    public String getHost() {
        return host;
    }
}
