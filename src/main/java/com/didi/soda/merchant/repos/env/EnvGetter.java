/*
 * Builds the server endpoint settings (API host, push address and port, passport mode, message
 * gateway) as a Parcelable Env so they can be passed between Android components. The three public
 * getters all go through loadEnvWithDefaults, which takes whatever EnvLoader reads and fills each
 * blank or out-of-range field with a fixed default. The two create methods return those defaults
 * directly, without the loader.
 */
package com.didi.soda.merchant.repos.env;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class EnvGetter {

    public static class Env implements Parcelable {
        public String   host;
        public String   pushIp;
        public String   pushPort;
        public int      passportMode;
        public String   msggate;

        public Env() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them, with passportMode as the
         * only int, so any new field must go in the same position in both methods.
         */
        protected Env(Parcel in) {
            host = in.readString();
            pushIp = in.readString();
            pushPort = in.readString();
            passportMode = in.readInt();
            msggate = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(host);
            dest.writeString(pushIp);
            dest.writeString(pushPort);
            dest.writeInt(passportMode);
            dest.writeString(msggate);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Env> CREATOR = new Creator<Env>() {
            @Override
            public Env createFromParcel(Parcel in) {
                return new Env(in);
            }

            @Override
            public Env[] newArray(int size) {
                return new Env[size];
            }
        };

        @Override
        public String toString() {
            return "Env{" +
                    "host='" + host + '\'' +
                    ", pushIp='" + pushIp + '\'' +
                    ", pushPort='" + pushPort + '\'' +
                    ", passportMode=" + passportMode +
                    ", msggate='" + msggate + '\'' +
                    '}';
        }
    }


    /**
     * getEnv, getEnvCopy and getEnvForPassport each run a fresh EnvLoader and the default-filling
     * pass on every call.
     */
    public static Env getEnv(Context context) {
        return loadEnvWithDefaults(context);
    }

    public static Env getEnvCopy(Context context) {
        return loadEnvWithDefaults(context);
    }

    public static Env getEnvForPassport(Context context) {
        return loadEnvWithDefaults(context);
    }

    /**
     * Uses the same values as createFallbackEnv and the per-field defaults in loadEnvWithDefaults,
     * but with passportMode 2.
     */
    public static Env createDefaultEnv() {
        Env env = new Env();
        env.host = "https://api.merchant.example";
        env.pushIp = "push.merchant.example";
        env.pushPort = "25264";
        env.passportMode = 2;
        env.msggate = "http://messages.merchant.example";
        return env;
    }

    public static Env createFallbackEnv() {
        Env env = new Env();
        env.host = "https://api.merchant.example";
        env.pushIp = "push.merchant.example";
        env.pushPort = "25264";
        env.passportMode = 2;
        env.msggate = "http://messages.merchant.example";
        return env;
    }

    private static Env loadEnvWithDefaults(Context context) {
        EnvLoader loader = new EnvLoader(context);
        Env env = loader.load();

        // TextUtils.isEmpty treats null and "" alike, so an empty loaded host is replaced just
        // like a missing one.
        if (TextUtils.isEmpty(env.host)) {
            env.host = "https://api.merchant.example";
        }
        if (TextUtils.isEmpty(env.pushIp)) {
            env.pushIp = "push.merchant.example";
        }
        if (TextUtils.isEmpty(env.pushPort)) {
            env.pushPort = "25264";
        }
        // Only 1 or 2 are kept; any other value becomes 1, not the 2 used by createDefaultEnv.
        // This includes 0, the int default of an unset field. For example, a loaded 5 comes back
        // as 1.
        if (env.passportMode != 2 && env.passportMode != 1) {
            env.passportMode = 1;
        }
        if (TextUtils.isEmpty(env.msggate)) {
            env.msggate = "http://messages.merchant.example";
        }

        return env;
    }
}
