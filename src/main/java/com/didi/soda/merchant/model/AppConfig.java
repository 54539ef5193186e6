/*
 * Holds app configuration decoded by Gson: a polling interval, upgrade information and
 * history-order settings. Each nested type is Parcelable too, so the whole tree can travel in a
 * Parcel. At every level, writeToParcel and the Parcel constructor must keep the same field order.
 * needsUpgrade compares the server's version name with the fixed local string "1.4.1". checkApkMd5
 * checks a downloaded file's MD5 against the server's value.
 */
package com.didi.soda.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.didi.app.nova.foundation.logging.LoggerFactory;
import com.didi.soda.merchant.net.ServerTime;
import com.didi.soda.merchant.support.VersionUtil;
import com.didi.sofa.utils.Md5Util;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.Arrays;

public class AppConfig implements Parcelable {
    @SerializedName("polling")
    private long pollingInterval;

    @SerializedName("version")
    private VersionInfo versionInfo;

    @SerializedName("historyConfig")
    private HistoryOrderConfig historyOrderConfig;

    public AppConfig() {

    }

    /**
     * Reads in the exact order writeToParcel writes: a long, then VersionInfo, then
     * HistoryOrderConfig; either nested object may come back null, since writeParcelable accepts
     * null.
     */
    protected AppConfig(Parcel in) {
        pollingInterval = in.readLong();
        // Each nested read is given its own class's loader so that class's CREATOR can be found.
        versionInfo = in.readParcelable(VersionInfo.class.getClassLoader());
        historyOrderConfig = in.readParcelable(HistoryOrderConfig.class.getClassLoader());
    }

    /**
     * Parcelable needs this static CREATOR to rebuild AppConfig objects and arrays from a Parcel.
     */
    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig(in);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };

    public void setPollingInterval(long pollingInterval) {
        this.pollingInterval = pollingInterval;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public long getPollingInterval() {
        return pollingInterval;
    }

    public HistoryOrderConfig getHistoryOrderConfig() {
        return historyOrderConfig;
    }

    public void setHistoryOrderConfig(HistoryOrderConfig historyOrderConfig) {
        this.historyOrderConfig = historyOrderConfig;
    }

    /**
     * Upgrade details from the server; problemVersions is not written to the Parcel, so a copy
     * rebuilt from a Parcel has it null and isForceUpgrade then returns only the force flag.
     */
    public static class VersionInfo implements Parcelable {
        @SerializedName("versionName")
        private String appVersion;
        @SerializedName("versionCode")
        private int versionCode;
        @SerializedName("force")
        private boolean isForceUpgrade;
        @SerializedName("apkUrl")
        private String apkUrl;
        @SerializedName("apkMd5")
        private String apkMd5;
        @SerializedName("description")
        private String description;
        @SerializedName("problemVersions")
        public String problemVersions;
        /**
         * localFilePath has no SerializedName, so Gson matches it by field name.
         */
        @Expose
        private String localFilePath;

        public VersionInfo() {
            
        }
        
        /**
         * Order must match writeToParcel: force flag as a byte (nonzero means true), versionCode,
         * then five strings.
         */
        protected VersionInfo(Parcel in) {
            isForceUpgrade = in.readByte() != 0;
            versionCode = in.readInt();
            appVersion = in.readString();
            apkUrl = in.readString();
            apkMd5 = in.readString();
            description = in.readString();
            localFilePath = in.readString();
        }

        public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
            @Override
            public VersionInfo createFromParcel(Parcel in) {
                return new VersionInfo(in);
            }

            @Override
            public VersionInfo[] newArray(int size) {
                return new VersionInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isForceUpgrade ? 1 : 0));
            dest.writeInt(versionCode);
            dest.writeString(appVersion);
            dest.writeString(apkUrl);
            dest.writeString(apkMd5);
            dest.writeString(description);
            dest.writeString(localFilePath);
        }

        /**
         * Forces an upgrade when problemVersions, a comma-separated list, holds "1.4.1" once
         * spaces are removed: "1.3.0, 1.4.1" splits into "1.3.0" and " 1.4.1", and the second
         * becomes "1.4.1" and matches. Otherwise, or after an exception that is logged, the
         * server's force flag is returned.
         */
        public boolean isForceUpgrade() {
            try {
                if (this.problemVersions != null && !this.problemVersions.isEmpty()) {
                    String[] versions = this.problemVersions.split(",");
                    Log.d("appdev", "versions = " + Arrays.toString(versions));
                    for (String version : versions) {
                        if ("1.4.1".equals(version.replace(" ", ""))) {
                            return true;
                        }
                    }
                }
            } catch (Exception exception) {
                Log.e("appdev", exception.getMessage());
            }

            return isForceUpgrade;
        }

        public void setForceUpgrade(boolean forceUpgrade) {
            isForceUpgrade = forceUpgrade;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public String getApkMd5() {
            return apkMd5;
        }

        public void setApkMd5(String apkMd5) {
            this.apkMd5 = apkMd5;
        }

        /**
         * Splits on the literal separator $#$ and ends every piece with a newline: "a$#$b" gives
         * "a\nb\n", and "a$#$" gives "a\n", because split drops trailing empty pieces; null gives
         * "".
         */
        public String getDescription() {
            if (description == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (String line : description.split("\\$#\\$")) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLocalFilePath() {
            return localFilePath;
        }

        public void setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
        }
    }

    /**
     * History-order window: latestDayTime is the newest day shown and dayCount how many days are
     * shown.
     */
    public static class HistoryOrderConfig implements Parcelable {
        private static final int DEFAULT_DAY_COUNT = 30;

        @SerializedName("latestDay")
        public long latestDayTime;

        @SerializedName("maxDays")
        public int dayCount;

        public HistoryOrderConfig() {
        }

        /**
         * Used when no server value exists; 24 * 60 * 60 is 86400, so latestDayTime lands one day
         * before ServerTime.currentSeconds().
         */
        public static HistoryOrderConfig getDefault() {
            HistoryOrderConfig config = new HistoryOrderConfig();
            config.latestDayTime = ServerTime.currentSeconds() - 24 * 60 * 60; // 前一天
            config.dayCount = DEFAULT_DAY_COUNT; // 默认显示30天
            return config;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Long first, then int; the Parcel constructor below reads in the same order.
            dest.writeLong(latestDayTime);
            dest.writeInt(dayCount);
        }

        protected HistoryOrderConfig(Parcel in) {
            latestDayTime = in.readLong();
            dayCount = in.readInt();
        }

        public static final Creator<HistoryOrderConfig> CREATOR = new Creator<HistoryOrderConfig>() {
            @Override
            public HistoryOrderConfig createFromParcel(Parcel in) {
                return new HistoryOrderConfig(in);
            }

            @Override
            public HistoryOrderConfig[] newArray(int size) {
                return new HistoryOrderConfig[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with AppConfig(Parcel): long, VersionInfo, HistoryOrderConfig.
        dest.writeLong(pollingInterval);
        dest.writeParcelable(versionInfo, flags);
        dest.writeParcelable(historyOrderConfig, flags);
    }

    /**
     * Asks VersionUtil.compareVersion("1.4.1", serverVersionName) and counts only a result above
     * zero; null versionInfo, a zero or negative result, or any exception leaves the answer false.
     */
    public boolean needsUpgrade() {
        boolean needsUpgrade = false;
        if (versionInfo != null) {
            try {
                LoggerFactory.getLogger("AppConfig").info("versionInfo:" + versionInfo.getAppVersion());

                int compareResult = VersionUtil.compareVersion("1.4.1", versionInfo.getAppVersion());
                if (compareResult > 0) {
                    // 取得的服务器version比本地高
                    needsUpgrade = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return needsUpgrade;
    }

    public boolean checkApkMd5(File apkFile) {
        if (versionInfo == null) {
            return false;
        }

        // String.equals is case-sensitive, so the hash from Md5Util and apkMd5 must use the same
        // letter case to match; a null apkMd5 gives false.
        String md5Verify = Md5Util.getFileMd5(apkFile);
        return md5Verify.equals(versionInfo.getApkMd5());
    }
}
