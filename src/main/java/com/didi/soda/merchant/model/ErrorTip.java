package com.didi.soda.merchant.model;

import android.app.Application;

import com.didi.soda.merchant.R;
import com.didichuxing.swarm.launcher.services.ServiceLocator;

/**
 * Describes one error banner. Each factory fills a type code, from 0 for connection to 3 for
 * keep-alive, and localized text fetched from the Application found through ServiceLocator. bgType
 * and dismissible are never set by the factories, so they stay 0 and false unless a caller changes
 * them.
 */
public class ErrorTip {
    public int type;
    public String message;
    public String actionText;
    @BG_TYPE
    public int bgType;
    public boolean dismissible;

    /**
     * Has no members or retention policy; it marks bgType without limiting its int values.
     */
    public @interface BG_TYPE {
    }

    public ErrorTip() {

    }

    /**
     * Only a message is set here; actionText stays null.
     */
    public static ErrorTip createConnectionTip() {
        ErrorTip tip = new ErrorTip();
        tip.type = 0;
        tip.message = ServiceLocator.getService(Application.class).getString(R.string.merchant_error_tips_connection_not_connection);
        return tip;
    }

    public static ErrorTip createPrinterTip() {
        ErrorTip tip = new ErrorTip();
        tip.type = 1;
        tip.message = ServiceLocator.getService(Application.class).getString(R.string.merchant_error_tips_printer_not_connection);
        tip.actionText = ServiceLocator.getService(Application.class).getString(R.string.merchant_common_go_to_setting);
        return tip;
    }

    /**
     * channelCount is passed as the format argument of the string resource, so the number appears
     * inside the message text.
     */
    public static ErrorTip createNotificationTip(int channelCount) {
        ErrorTip tip = new ErrorTip();
        tip.type = 2;
        tip.message = ServiceLocator.getService(Application.class).getString(R.string.merchant_error_tips_notification_not_enable, channelCount);
        tip.actionText = ServiceLocator.getService(Application.class).getString(R.string.merchant_common_go_to_setting);
        return tip;
    }

    /**
     * Its message and action text come from different resources than the printer and notification
     * tips.
     */
    public static ErrorTip createKeepAliveTip() {
        ErrorTip tip = new ErrorTip();
        tip.type = 3;
        tip.message = ServiceLocator.getService(Application.class).getString(R.string.merchant_error_tips_keep_alive);
        tip.actionText = ServiceLocator.getService(Application.class).getString(R.string.merchant_error_tips_go_to_check);
        return tip;
    }
}
