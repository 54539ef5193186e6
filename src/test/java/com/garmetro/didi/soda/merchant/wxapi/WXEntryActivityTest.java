package com.garmetro.didi.soda.merchant.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a web page to WeChat on a device without WeChat: the WeChat SDK refuses the request
 * and the app says WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void shareWithoutWeChatSaysItIsNotInstalled() throws Exception {
        WXEntryActivity.shareWebpage("https://shop.example/act", "Act", "Come", "", 0);

        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
    }
}
