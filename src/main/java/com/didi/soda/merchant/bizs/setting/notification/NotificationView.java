/*
 * Shows one of two panels depending on whether system notifications are enabled. It checks again
 * through the presenter on every resume, so a change made in the system settings shows up when the
 * user returns. A click on the settings button is forwarded to the presenter, which opens those
 * settings.
 */
package com.didi.soda.merchant.bizs.setting.notification;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

class NotificationView extends Contract.AbsNotificationView {

    @BindView(R.id.cl_notification_disable)
    ConstraintLayout messageNoticeDisableCl;

    @BindView(R.id.cl_notification_enable)
    ConstraintLayout messageNoticeEnableCl;

    NotificationView() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStatus();
    }

    /**
     * Afterwards exactly one panel is visible. GONE, rather than INVISIBLE, takes the hidden panel
     * out of the layout, so the visible one takes its space.
     */
    private void refreshStatus() {
        if (getPresenter().areNotificationsEnabled()) {
            messageNoticeEnableCl.setVisibility(View.VISIBLE);
            messageNoticeDisableCl.setVisibility(View.GONE);
        } else {
            messageNoticeEnableCl.setVisibility(View.GONE);
            messageNoticeDisableCl.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_go_notification_setting)
    public void goSystemNotificationSetting() {
        getPresenter().goSystemNotificationSetting();
    }
}
