/*
 * Watches a content URI and, on each change, reads the newest message in the SMS inbox to pull out
 * a verification code. The pass stops early without a context or the READ_SMS permission, and only
 * the single newest row is examined. If its body contains a fixed marker phrase, each run of four
 * digits in it is handed to the Callback, so one message may yield several calls. The observer
 * fires only once a caller registers it with a ContentResolver. A failure while reading ends the
 * pass silently, and the finally block closes the cursor.
 */
package com.didi.one.login.store;

import android.Manifest;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.didi.sdk.util.SystemUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginCodeGetter extends ContentObserver {

    private Context context;
    private Callback callback;

    /**
     * The Handler decides which thread onChange runs on.
     */
    public LoginCodeGetter(Handler handler, Context context, Callback callback) {
        super(handler);
        Log.d("LoginCodeGetter", "LoginCodeGetter created : " + this);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Log.d("LoginCodeGetter", "[LoginCodeGetter] onChange");

        if (context != null) {

            Uri inboxUri = Uri.parse("content://sms/inbox");
            String[] projection = new String[]{"body"};

            // 读取收件箱中最新的短信
            if (!SystemUtil.checkPermission(context, Manifest.permission.READ_SMS)) {
                return;
            }
            Cursor cursor = null;

            try {
                // "_id desc" puts the most recently inserted message first.
                cursor = context.getContentResolver().query(inboxUri, projection, null, null, "_id desc");
                if (cursor == null) {
                    Log.d("LoginCodeGetter", "[LoginCodeGetter] cursor is nil.");
                    return;
                } else if (cursor.getColumnCount() < 1) {
                    Log.d("LoginCodeGetter", "[LoginCodeGetter] cursor.getColumnCount < 1");
                    return;
                }
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("body");
                    String body = cursor.getString(index);
                    if(body.contains("滴滴出行验证码")){
                        // The pattern takes four digits at a time, so a body holding "123456"
                        // yields only "1234", while "4821 and 9307" yields two codes in turn.
                        Pattern pattern = Pattern.compile("(\\d){4}");
                        Matcher matcher = pattern.matcher(body);
                        while(matcher.find()){
                            String code = matcher.group();
                            if(callback != null){
                                callback.onReceive(code);
                            }
                            Log.d("LoginCodeGetter", "[LoginCodeGetter] code: " + code);
                        }
                    }

                    // Unconditional, so the loop looks at the first row only, whether it matched
                    // or not.
                    break;
                }
            } catch (Throwable t) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }



    public interface Callback{
        void onReceive(String code);
    }

}
