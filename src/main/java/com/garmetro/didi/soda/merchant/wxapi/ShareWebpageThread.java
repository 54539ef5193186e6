/*
 * Sends a webpage share request through the WeChat open SDK on a worker thread, started by
 * WXEntryActivity.shareWebpage. The constructor only stores the link, title, description, icon URL
 * and scene. run() creates the API object, downloads the icon with
 * WXEntryActivity.openImageStream, turns it into a PNG thumbnail with WXEntryActivity.toPngBytes,
 * and sends the request. The download is blocking HTTP I/O, which is why this work runs off the
 * main thread.
 */
package com.garmetro.didi.soda.merchant.wxapi;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.didi.hotpatch.Hack;
import com.didichuxing.swarm.launcher.toolkit.ServiceLocator;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 线程 分享网页
 */

final class ShareWebpageThread extends Thread {

    final String url;
    final String title;
    final String description;
    final String icon;
    final int scene;

    ShareWebpageThread(String url, String title, String description, String icon, int scene) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.scene = scene;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void run() {
        IWXAPI api = WXAPIFactory.createWXAPI(ServiceLocator.getService(Application.class), WXEntryActivity.appId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        InputStream in = WXEntryActivity.openImageStream(icon);
        if (in != null) {
            Bitmap bmp = BitmapFactory.decodeStream(in);
            try {
                in.close();
            } catch (IOException ignored) {
            }
            if (bmp != null) {
                // The thumbnail is always 150x150, so a non-square icon is stretched.
                // createScaledBitmap may return the same object when no scaling is needed, which
                // is why the source is recycled only when a new bitmap came back.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                if (thumbBmp != bmp) {
                    bmp.recycle();
                }
                // Passing true makes toPngBytes recycle thumbBmp after encoding, so thumbBmp must
                // not be used after this line.
                msg.thumbData = WXEntryActivity.toPngBytes(thumbBmp, true);
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds becomes the transaction string that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The scene passed to WXEntryActivity.shareWebpage.
        req.scene = scene;
        boolean isSuccess = api.sendReq(req);
        if (!isSuccess) { //检查 没有安装微信
            // run() executes on the worker thread, so the toast is posted to the main looper.
            // Showing it directly from this thread would fail, because the thread has no Looper.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(ServiceLocator.getService(Application.class),
                            "未安装微信，无法分享", Toast.LENGTH_LONG).show());
        }
    }
}
