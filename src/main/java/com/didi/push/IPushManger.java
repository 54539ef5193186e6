/*
 * Contract for the push client: configuration through init and initConfig, start, stop, manual
 * reconnect, message handler and logger registration, and id lookup, plus the connection status
 * from IPushStatus. Builder is a mutable holder of connection settings whose setters return itself
 * for chaining. DnsFallbackListener rewrites its pushIp field and passes the same object back
 * through initFallback.
 */
package com.didi.push;

import android.content.Context;

import java.util.List;

public interface IPushManger extends IPushStatus {


    void init(Context context);

    void startPush();

    void stopPush();

    void initConfig(Context context, boolean isMainProcess, Builder parameters);

    void initFallback(Builder parameters);


    void setPushLogger(PushLogger logger);

    void registerListener(PushHandler handler);

    void fetchPushIds(PushIdCallback pushIdCallback);

    /**
     * 手动进行重连
     */
    void reconnect();


    enum TPushSendType {
        SEND_MESSAGE,
        SEND_AUDIO,
        RECEIVER_AUDIO,
        SEND_MESSAGE_RESPONSE
    }

    class Builder {
        public String token;
        /**
         * Written directly by DnsFallbackListener when it switches to a fallback IP, bypassing the
         * setter.
         */
        public String pushIp;
        public String pushPort;
        public String versionCode;
        public String fileIP;
        public String filePort;
        public String phone;
        public int role;
        public List<String> dnsIp;

        public int pushRetryCount;

        public Builder() {

        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder pushIp(String pushIp) {
            this.pushIp = pushIp;
            return this;
        }

        public Builder pushPort(String port) {
            this.pushPort = port;
            return this;
        }

        public Builder versionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder fileIp(String fileIp) {
            this.fileIP = fileIp;
            return this;
        }

        public Builder filePort(String filePort) {
            this.filePort = filePort;
            return this;
        }

        public Builder role(int role) {
            this.role = role;
            return this;
        }

        /**
         * Stores the caller's list reference as given.
         */
        public Builder dnsIp(List<String> ips) {
            this.dnsIp = ips;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.pushRetryCount = retryCount;
            return this;
        }
    }

    interface PushLogger {
        void logger(String tag);
    }

}
