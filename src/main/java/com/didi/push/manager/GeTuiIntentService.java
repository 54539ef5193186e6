/*
 * Receives callbacks from the push SDK's GTIntentService and bridges them into the app's PushHub.
 * A pass-through message is first acknowledged through PushManager.sendFeedbackMessage. Its raw
 * payload is then wrapped in a PushMessage and dispatched through PushHub under this channel's
 * type value. The client id the SDK assigns is forwarded to PushHub. Command results are routed by
 * their action code to handlers that turn result codes into string resources for the log.
 * Notification arrival and click, online state and the service pid are only logged.
 */
package com.didi.push.manager;

import android.content.Context;

import com.didi.push.DPushType;
import com.didi.push.PushMessage;
import com.didi.push.util.PushLog;
import com.didi.sdk.push.R;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        PushLog.log("GeTuiPushService onReceiveServicePid -> " + pid);
    }

    /**
     * 　透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // The acknowledgement is sent before the payload is checked, so a message with a null
        // payload is still acknowledged by its taskid and messageid with the fixed action id
        // 90001. The boolean result is only logged and does not stop dispatch.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        PushLog.log("call sendFeedbackMessage = " + (result ? "success" : "failed"));

        PushLog.log("onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        // A null payload ends here with a log line, and nothing is dispatched to PushHub.
        if (payload == null) {
            PushLog.log("receiver payload = null");
        } else {
            // The decoded string uses the platform default charset and serves only the log;
            // dispatchPayload receives the original bytes untouched.
            String data = new String(payload);
            PushLog.log("receiver payload = " + data);
            //这里做消息分发
            dispatchPayload(payload);
            PushLog.log("onReceiveMessageData: " + msg.getAppid() + new String(msg.getPayload()));
        }

        PushLog.log("----------------------------------------------------------------------------------------------");
    }

    /**
     * Wraps the raw bytes as the body of a new PushMessage with no topic set, so PushHub sees only
     * the channel type value and the fixed name string passed beside it.
     */
    private void dispatchPayload(byte[] payload) {
        PushMessage message = new PushMessage();
        message.setBody(payload);
        PushHub.getInstance().dispatchMessage(DPushType.GEITUI_PUSH.getValue(), message, "getui");
    }

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        PushLog.log("GeTuiPushService onReceiveClientId -> " + "clientid = " + clientid);
        // Besides being logged, the client id is stored through PushHub.setTuiCid, which is the
        // only hand-off of the id in this class.
        PushHub.getInstance().setTuiCid(clientid);
    }

    /**
     * cid 离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        PushLog.log("GeTuiPushService onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        PushLog.log("GeTuiPushService onReceiveCommandResult -> " + cmdMessage);

        // Each action code is paired with the command subclass its handler casts to: 10009
        // set-tag, 10010 bind-alias, 10011 unbind-alias, 10006 feedback. Any other action is only
        // logged by the line above.
        int action = cmdMessage.getAction();

        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            handleUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    /**
     * 通知到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        PushLog.log("GeTuiPushService onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = "
                + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = "
                + msg.getContent());
    }

    /**
     * 通知点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        PushLog.log("GeTuiPushService onNotificationMessageClicked -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = "
                + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = "
                + msg.getContent());
    }

    /**
     * Parses the result code string to an int and picks a string resource. It starts from the
     * unknown-exception text, so any unlisted code keeps it: code "20003" selects
     * add_tag_error_repeat, while "20007", which has no case, stays unknown. The chosen text is
     * only logged, so no caller receives the outcome.
     */
    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        int text = R.string.add_tag_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;
            case 20001:
                text = R.string.add_tag_error_count;
                break;
            case 20002:
                text = R.string.add_tag_error_frequency;
                break;
            case 20003:
                text = R.string.add_tag_error_repeat;
                break;
            case 20004:
                text = R.string.add_tag_error_unbind;
                break;
            // Code 20005 maps to the same text as the default, so listing it changes nothing in
            // the output.
            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;
            case 20006:
                text = R.string.add_tag_error_null;
                break;
            case 20008:
                text = R.string.add_tag_error_not_online;
                break;
            case 20009:
                text = R.string.add_tag_error_black_list;
                break;
            case 20010:
                text = R.string.add_tag_error_exceed;
                break;
            default:
                break;
        }

        // getResources is available here because the service itself is a Context.
        PushLog.log("GeTuiPushService settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Follows the same scheme as the set-tag handler, but over the 30001 to 30008 range with
     * bind_alias resources. Code "30005", for instance, selects bind_alias_error_cid_lost, and
     * 30004 gives the same text as the default.
     */
    private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMsg) {
        String sn = bindAliasCmdMsg.getSn();
        String code = bindAliasCmdMsg.getCode();

        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30004:
                text = R.string.bind_alias_unknown_exception;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        PushLog.log("GeTuiPushService bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Mirrors the bind-alias handler code for code, so the two tables share the same code set. It
     * differs only in using the unbind_alias resources and its log prefix.
     */
    private void handleUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMsg) {
        String sn = unBindAliasCmdMsg.getSn();
        String code = unBindAliasCmdMsg.getCode();

        int text = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30004:
                text = R.string.unbind_alias_unknown_exception;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        PushLog.log("GeTuiPushService unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Reached for action 10006. It copies the feedback fields, including the client id and
     * timestamp, into a single log entry and takes no further action.
     */
    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();

        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        PushLog.log("GeTuiPushService oonReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
