/*
 * Intercepts WebView links with tel, sms, weixin or alipays schemes and hands them to other apps
 * through intents. Returning true tells the caller the link was handled; other URLs, and any
 * launch that throws, return false so the WebView handles them.
 */
package com.didi.nova.assembly.web.urloverride;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.didi.hotpatch.Hack;

public class CommonUrlOverrider implements UrlOverrider {
    public CommonUrlOverrider() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView v, String url) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                v.getContext().startActivity(intent);
                return true;
            }

            // ACTION_SENDTO with the sms URI opens a messaging app addressed to that recipient.
            if (url.startsWith("sms:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                v.getContext().startActivity(intent);
                return true;
            }

            // Both app schemes are opened with ACTION_VIEW, which goes to whichever installed app
            // handles that scheme.
            if (url.startsWith("weixin:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                v.getContext().startActivity(intent);
                return true;
            }

            if (url.startsWith("alipays:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                v.getContext().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Log.d("CommonUrlOverrider", "CommonUrlOverrider startacivity error");
        }
        return false;
    }
}
