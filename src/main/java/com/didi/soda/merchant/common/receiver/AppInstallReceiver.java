/*
 * Broadcast receiver that, on a package-replaced broadcast whose data URI names
 * com.example.merchant, runs the shell command "pm clear" for that package and logs it. Any other
 * action, a missing data URI or a different package is ignored.
 */
package com.didi.soda.merchant.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class AppInstallReceiver extends BroadcastReceiver {

    public AppInstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null && TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
            // Package broadcasts carry a "package:" URI, so the scheme-specific part is the bare
            // package name.
            String packageName = data.getSchemeSpecificPart();
            if (TextUtils.equals(packageName, "com.example.merchant")) {
                try {
                    Runtime.getRuntime().exec("pm clear com.example.merchant");
                    Log.d("AppInstall", "onReceive," +
                            "覆盖安装: " + packageName);
                } catch (IOException e) {
                    // A failure to start the command is only printed; the broadcast is not
                    // retried.
                    e.printStackTrace();
                }
            }

        }
    }
}
