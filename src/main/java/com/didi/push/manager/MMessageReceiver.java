/*
 * Receives callbacks from the MiPush SDK's PushMessageReceiver and bridges them into PushHub.
 * Pass-through content is forwarded to PushHub as a PushMessage body, and a tapped notification
 * opens the activity named in its intent_uri extra. A successful registration hands the
 * registration id to PushHub. Notification arrival is only logged and generic command results are
 * ignored.
 */
package com.didi.push.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.push.DPushType;
import com.didi.push.PushMessage;
import com.didi.push.util.PushLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.net.URISyntaxException;
import java.util.List;

public class MMessageReceiver extends PushMessageReceiver {

    /**
     * Holds the id from the last successful register result received by this instance.
     */
    private String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushLog.log("MMessageReceiver  onReceivePassThroughMessage " + message);
        // Null messages and empty content are dropped; the content string is encoded with the
        // platform default charset before dispatch.
        if (message != null && !TextUtils.isEmpty(message.getContent())) {
            dispatcherMsg(message.getContent().getBytes());
        }
    }

    private void dispatcherMsg(byte[] bytes) {
        PushMessage message = new PushMessage();
        message.setBody(bytes);
        PushHub.getInstance().dispatchMessage(DPushType.XIAO_MI_PUSH.getValue(), message, "xiaomi");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PushLog.log("MMessageReceiver  onNotificationMessageClicked() called with: context = [" + context + "], message = [" + message + "]"
                + message.getExtra());

        //打开通知附带的 intent_uri
        if (message != null && message.getExtra() != null && message.getExtra().get("intent_uri") != null) {
            String intentUri = message.getExtra().get("intent_uri");

            if (!TextUtils.isEmpty(intentUri)) {
                try {
                    // parseUri with URI_INTENT_SCHEME rebuilds a full Intent from the intent URI
                    // string. FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is
                    // not an Activity. A malformed URI only prints the stack trace and opens
                    // nothing.
                    Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PushLog.log("MMessageReceiver  onNotificationMessageArrived() called with: context = [" + context + "], message = [" + message + "]");
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument carries the registration id; it is null when the argument
        // list is null or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        PushLog.log("MMessageReceiver  onReceiveRegisterResult() called with: context = [" + context + "], message = [" + message + "]");

        if ("register".equals(command)) {
            // Result code 0 means success, and only then is the id stored and passed to
            // PushHub.setMiMid.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                PushLog.log("MMessageReceiver  register success " + mRegId);

                PushHub.getInstance().setMiMid(mRegId);
            } else {
                PushLog.log("MMessageReceiver  register fail");
            }
        } else {
            PushLog.log("MMessageReceiver  register fail" + message.getReason());
        }
    }



}
