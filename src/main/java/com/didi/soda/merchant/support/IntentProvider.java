/*
 * Opens Android system screens for Wi-Fi, background running, app details and phone calls, and
 * supplies text telling the user the settings path for keeping the app alive. Android holds the
 * generic behaviour built on standard Settings actions, and each vendor subclass swaps in its own
 * screen or description. Several vendor overrides fall back to a generic screen when their own
 * screen cannot be started. Callers get the single shared implementation from Holder.instance(),
 * which picks the subclass once from RomUtils checks and caches it.
 */
package com.didi.soda.merchant.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.didi.app.nova.foundation.logging.LoggerFactory;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.util.ActivityStarter;

public interface IntentProvider {

    //进入WLAN选项页
    void toWlanSetting(Context context);

    //进入后台运行页
    void toBatteryKeepLive(Context context);

    //进入WLAN,业务描述
    String getWlanSettingDesc(Context context);

    //进入开启后台运行页，业务描述
    String getBatteryKeepLiveDesc(Context context);

    void toTelephone(Context context, String phoneNumber);

    void toAppInfo(Context context);

    /**
     * Generic implementation used on unrecognised ROMs, and the fallback that vendor subclasses
     * reach through super calls.
     */
    class Android implements IntentProvider {
        /**
         * One logger shared by every method of this class and its subclasses; some subclasses log
         * through their own named loggers instead.
         */
        private Logger logger = LoggerFactory.getLogger("AndroidIntent");

        /**
         * Not declared in the interface; Vivo uses it as its fallback, so that fallback lands on
         * the settings root rather than a battery page.
         */
        public void toSystemSetting(Context context) {
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
                logger.info("toSystemSetting");
            } catch (Exception e) {
                // startActivity throws when no activity handles the intent, for example
                // ActivityNotFoundException, so failure here only prints a stack trace and the
                // caller is never told.
                e.printStackTrace();
            }
        }

        public Android() {
        }

        @Override
        public String getWlanSettingDesc(Context context) {
            return "开启路径: 进入WIFI设置 - 高级 - 选择\"休眠状态下保持WLAN链接\"";
        }

        @Override
        public void toWlanSetting(Context context) {
            try {
                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                logger.info("toWlanSetting");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void toBatteryKeepLive(Context context) {
            try {
                context.startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
                logger.info("toBatteryKeepLive");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String getBatteryKeepLiveDesc(Context context) {
            return "为了保障接单，请保持应用在前台";
        }

        /**
         * Does nothing for a null or empty number. With "123" the intent data becomes "tel:123"
         * and the call starts directly. Without the CALL_PHONE permission the resulting
         * SecurityException is caught below.
         */
        public void toTelephone(Context context, String phoneNumber) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // NEW_TASK lets the call screen start even when the context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    context.startActivity(intent);
                    logger.info("toTelephone " + phoneNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void toAppInfo(Context context) {
            try {
                Intent localIntent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI selects this app's own details page instead of the list of
                // all apps.
                localIntent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(localIntent);
                logger.info("toAppInfo");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class Vivo extends Android {
        public Vivo() {
        }

        @Override
        public String getWlanSettingDesc(Context context) {
            return "开启路径: 进入WIFI设置 - 高级 - WLAN休眠策略 - 选择\"永不休眠\"";
        }

        @Override
        public String getBatteryKeepLiveDesc(Context context) {
            return "开启路径: 进入电池 - 后台高耗电 - 选择本应用 - 打开开关";
        }

        @Override
        public void toBatteryKeepLive(Context context) {
            try {
                Intent intent = new Intent();
                // Explicit component on the vendor package. If it is missing on the device,
                // startActivity throws and control falls back to the settings root.
                intent.setComponent(new ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                toSystemSetting(context);
            }
        }
    }

    class Oppo extends Android {
        public Oppo() {
        }

        @Override
        public String getBatteryKeepLiveDesc(Context context) {
            return "开启路径: 进入自启动管理 - 选择本应用 - 打开开关";
        }

        @Override
        public void toBatteryKeepLive(Context context) {
            // The boolean result decides whether a second component name, used by other versions
            // of the same security centre, is tried.
            boolean f = ActivityStarter.tryStartActivity(context, "com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity",false) ;
            //第一个页面无法打开时，尝试另一个页面
            if(!f){
                // Last attempt; nothing in this method falls back any further if it also fails.
                ActivityStarter.startActivity(context, "com.coloros.safecenter",
                        "com.coloros.safecenter.startupapp.StartupAppListActivity");
            }
        }
    }

    class MIUI extends Android {
        public MIUI() {
        }

        @Override
        public void toBatteryKeepLive(Context context) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
                // The extras give the target screen a package name and a display label, the label
                // taken from the app's string resources.
                intent.putExtra("package_name", "com.example.shopapp");
                intent.putExtra("package_label", context.getString(R.string.app_name));
                context.startActivity(intent);
                LoggerFactory.getLogger("MIUIIntent").info("toBatteryKeepLive");
            } catch (Exception e) {
                e.printStackTrace();
                // Falls back to the standard battery saver screen from Android.
                super.toBatteryKeepLive(context);
            }
        }

        @Override
        public String getBatteryKeepLiveDesc(Context context) {
            return "开启路径: 进入神隐模式 - 应用配置 - 选择本应用 - 设置为无限制";
        }
    }

    class EMUI extends Android {

        public EMUI() {
        }

        public String getWlanSettingDesc(Context context) {
            return "开启路径: 进入WLAN列表 - 配置 - 休眠状态下保持WLAN链接 - 选择\"始终\"";
        }

        @Override
        public void toBatteryKeepLive(Context context) {
            try {
                ComponentName cn;
                // The same SDK split is used in getBatteryKeepLiveDesc, so the text shown matches
                // the screen that opens. For example, on API 26 the startup control screen and its
                // matching text are chosen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    cn = new ComponentName("com.huawei.systemmanager",
                            "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                } else {
                    cn = new ComponentName("com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity");
                }
                Intent intent = new Intent();
                intent.setComponent(cn);
                context.startActivity(intent);
                LoggerFactory.getLogger("EMUIIntent").info("toBatteryKeepLive");
            } catch (Exception e) {
                // Unlike the other overrides, the failure is not printed before falling back.
                super.toBatteryKeepLive(context);
            }
        }

        @Override
        public String getBatteryKeepLiveDesc(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return "开启路径: 进入电池 - 启动管理 - 选择本应用 - 设置为允许后台活动";
            }
            return "开启路径: 进入电池 - 锁屏清理应用 - 选择本应用 - 关闭开关";
        }
    }

    class SamSung extends Android {
        public SamSung() {
        }


        @Override
        public void toWlanSetting(Context context) {
            try {
                // Explicit settings sub-page component; if it cannot be started, the generic Wi-Fi
                // settings screen is used.
                ComponentName cn = new ComponentName("com.android.settings",
                        "com.android.settings.SubSettings");
                Intent intent = new Intent();
                intent.setComponent(cn);
                context.startActivity(intent);
                LoggerFactory.getLogger("SamSung").info("toWlanSetting");
            } catch (Exception e) {
                e.printStackTrace();
                super.toWlanSetting(context);
            }
        }

        @Override
        public String getBatteryKeepLiveDesc(Context context) {
            return "开启路径: 进入电池 - 未监视的应用程序 - 添加应用程序 - 选择本应用并完成";
        }

        @Override
        public void toBatteryKeepLive(Context context) {
            try {
                ComponentName cn = new ComponentName("com.samsung.android.sm_cn",
                        "com.samsung.android.sm.ui.battery.BatteryActivity");
                Intent intent = new Intent();
                intent.setComponent(cn);
                context.startActivity(intent);
                LoggerFactory.getLogger("SamSung").info("toBatteryKeepLive");
            } catch (Exception e) {
                e.printStackTrace();
                super.toBatteryKeepLive(context);
            }
        }
    }

    /**
     * Lazy, thread-shared holder for the one IntentProvider chosen for this device.
     */
    final class Holder {
        /**
         * volatile makes sure another thread sees a fully built instance after the unlocked null
         * check.
         */
        private static volatile IntentProvider sProvider;

        private Holder() {
        }

        public static IntentProvider instance() {
            // The outer check skips locking once the instance exists. The inner check stops two
            // threads that both passed the outer check from each creating an instance.
            if (sProvider == null) {
                synchronized (Holder.class) {
                    if (sProvider == null) {
                        // Checks run in a fixed order and the first match wins, so a device
                        // matching several checks gets the earliest one, and Android is used when
                        // none match.
                        if (RomUtils.isMiui()) {
                            sProvider = new MIUI();
                        } else if (RomUtils.isEmui()) {
                            sProvider = new EMUI();
                        } else if (RomUtils.isSamsung()) {
                            sProvider = new SamSung();
                        } else if (RomUtils.isOppo()) {
                            sProvider = new Oppo();
                        } else if (RomUtils.isVivo()) {
                            sProvider = new Vivo();
                        } else {
                            sProvider = new Android();
                        }
                    }
                }
            }
            return sProvider;
        }
    }
}
