/*
 * Binds NotificationView's enabled and disabled panels by id and routes clicks on
 * btn_go_notification_setting to its goSystemNotificationSetting method. unbind undoes all three
 * bindings, and calling it a second time throws.
 */
package com.didi.soda.merchant.bizs.setting.notification;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class NotificationView_ViewBinding<T extends NotificationView> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener. The listener captures target, so leaving
     * it attached would keep the view object reachable from the button.
     */
    private View settingButton;

    public NotificationView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.messageNoticeDisableCl = Utils.findRequiredViewAsType(source, R.id.cl_notification_disable, "field 'messageNoticeDisableCl'", ConstraintLayout.class);
        target.messageNoticeEnableCl = Utils.findRequiredViewAsType(source, R.id.cl_notification_enable, "field 'messageNoticeEnableCl'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_go_notification_setting, "method 'goSystemNotificationSetting'");
        settingButton = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before its re-enable step has
        // run on the main thread, so a rapid double tap opens the settings only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {}
                }
            }

            @Override
            public void doClick(View v) {
                target.goSystemNotificationSetting();
            }
        });
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.messageNoticeDisableCl = null;
        target.messageNoticeEnableCl = null;

        settingButton.setOnClickListener(null);
        settingButton = null;


        this.target = null;
    }
}
