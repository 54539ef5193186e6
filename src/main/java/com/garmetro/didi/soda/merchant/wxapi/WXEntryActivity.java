/*
 * Receives WeChat SDK callbacks for share requests and provides the static helpers that
 * ShareWebpageThread uses. shareWebpage only starts that thread. When the activity is launched or
 * relaunched, the intent goes to IWXAPI.handleIntent, which dispatches to onReq or onResp here.
 * onResp turns the result code into a toast and closes the activity. The static appId is read both
 * here and by ShareWebpageThread, so both API objects are created with the same id.
 */
package com.garmetro.didi.soda.merchant.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.didi.hotpatch.Hack;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WXEntryActivity extends FragmentActivity implements IWXAPIEventHandler {

    static String appId = "YOUR_WECHAT_APP_ID";
    private IWXAPI	api;

    public WXEntryActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static void shareWebpage(String url, String title, String description, String icon, int scene) {
        new ShareWebpageThread(url, title, description, icon, scene).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must exist before handleIntent, because handleIntent is what calls back
        // into onResp with this activity as the handler.
        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest intent when an existing instance is reused
        // instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("wxshare", "微信分享回调" + resp.errCode + " " + resp.errStr);
        String result;
        // Any code other than the four listed falls to the default message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "发送成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "你支持的错误类型";
                break;
            default:
                result = "发送返回";
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // The activity finishes after each response, so it stays open only long enough to show the
        // result.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api = null;
    }

    /**
     * Opens a connection using the default GET method and returns the body stream only when the
     * status is 200. Any other status, a malformed spec or an I/O error yields null. The caller
     * must close a non-null stream.
     */
    public static InputStream openImageStream(String spec) {
        InputStream in = null;
        try {
            URL url = new URL(spec);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            in = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : null;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * Encodes the bitmap as PNG; PNG is lossless, so the quality value of 100 has no effect. When
     * recycle is true, the bitmap is freed after encoding, and the caller must not use it
     * afterwards.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = out.toByteArray();
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
