/*
 * Describes a status tip as a type code, a message and an optional action label, with one static
 * factory per problem kind. Each factory sets type to one of the four TYPE_ constants. It loads
 * its strings with getString on the object that com.didichuxing.swarm.launcher.b.a.a returns for
 * Application.class. None of the factories set dismissable or bgType, so these stay false and 0.
 */
package com.didi.soda.merchant.common.model;

import android.app.Application;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class ErrorTip {

    public @interface BG_TYPE {
    }

    public static final int TYPE_POLLING  = 0;
    public static final int TYPE_PRINTER  = 1;
    public static final int TYPE_PUSH     = 2;
    public static final int TYPE_KEEPLIVE = 3;

    public int    type;
    public String message;
    public String actionText;
    public boolean dismissable;

    @BG_TYPE
    public int bgType;

    public ErrorTip() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Leaves actionText null, unlike the other three factories, so a caller that shows an action
     * label must handle null here.
     */
    public static ErrorTip ofConnectionError() {
        ErrorTip tip = new ErrorTip();
        tip.type = TYPE_POLLING;
        tip.message = com.didichuxing.swarm.launcher.b.a.a(Application.class).getString(R.string.merchant_error_tips_connection_not_connection);
        return tip;
    }

    public static ErrorTip ofPrinterDisconnected() {
        ErrorTip tip = new ErrorTip();
        tip.type = TYPE_PRINTER;
        tip.message = com.didichuxing.swarm.launcher.b.a.a(Application.class).getString(R.string.merchant_error_tips_printer_not_connection);
        tip.actionText = com.didichuxing.swarm.launcher.b.a.a(Application.class).getString(R.string.merchant_common_go_to_setting);
        return tip;
    }

    /**
     * remaining is passed as a format argument to the string resource, so the number appears
     * inside the message.
     */
    public static ErrorTip ofNotificationDisabled(int remaining) {
        ErrorTip tip = new ErrorTip();
        tip.type = TYPE_PUSH;
        tip.message = com.didichuxing.swarm.launcher.b.a.a(Application.class).getString(R.string.merchant_error_tips_notification_not_enable, remaining);
        tip.actionText = com.didichuxing.swarm.launcher.b.a.a(Application.class).getString(R.string.merchant_common_go_to_setting);
        return tip;
    }

    public static ErrorTip ofKeepAlive() {
        ErrorTip tip = new ErrorTip();
        tip.type = TYPE_KEEPLIVE;
        tip.message = com.didichuxing.swarm.launcher.b.a.a(Application.class).getString(R.string.merchant_error_tips_keep_alive);
        tip.actionText = com.didichuxing.swarm.launcher.b.a.a(Application.class).getString(R.string.merchant_error_tips_go_to_check);
        return tip;
    }
}
