package com.garmetro.didi.soda.merchant.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat's reply to a share: WeChat (a host that isn't here) starts the app's WXEntryActivity
 * through the SDK's message channel, as it does; the activity says how the share ended and closes.
 * (That WeChat is missing when the app shares is run from the start in MerchantWebBridgesTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {

    /** The intent WeChat sends back for a share that ended with this code. */
    private static Intent replyFromWeChat(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = "1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.appId;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        // WeChat's own messages carry its token key, which the SDK checks
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void shareReplyIsShownAndTheActivityCloses() {
        Intent reply = replyFromWeChat(BaseResp.ErrCode.ERR_OK);
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        Robolectric.buildActivity(WXEntryActivity.class, replyFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL)).setup();
        assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
    }
}
