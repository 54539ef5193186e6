/*
 * Builds the argument string for a trace route run, an optional maximum hop count followed by the
 * quoted host, with both values set through the nested Builder.
 */
package com.didi.one.netdiagnosis.command;

import android.text.TextUtils;

public class TraceRouteCommand extends ShellCommand {
    private String host;
    private int maxTTL;

    public TraceRouteCommand() {
    }

    @Override
    public String buildCommand() {
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("host must not be null");
        }

        StringBuilder sb = new StringBuilder();
        if (maxTTL > 0) {
            // Zero or negative maxTTL, the Builder default, omits the option; e.g. maxTTL 30 and
            // host a'b give " -m30 'a'\''b'".
            sb.append(" ").append("-m").append(maxTTL);
        }
        // Quote the host so the shell passes it as a single argument
        sb.append(" ").append("'").append(host.replace("'", "'\\''")).append("'");
        return sb.toString();
    }

    public static class Builder {
        private String host;
        private int maxTTL;

        public Builder() {
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setMaxTTL(int maxTTL) {
            this.maxTTL = maxTTL;
            return this;
        }

        /**
         * Each build copies the current values into a new command, so one Builder can produce
         * several commands.
         */
        public TraceRouteCommand build() {
            TraceRouteCommand command = new TraceRouteCommand();
            command.host = host;
            command.maxTTL = maxTTL;
            return command;
        }
    }
}
