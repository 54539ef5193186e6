/*
 * Registers the notification reminder page under "main/notification" and inflates
 * merchant_page_setting_notification. When the framework asks, it creates the presenter and the
 * logic view through protected factory methods that a subclass may override. The NotificationView
 * built here asks the NotificationPresenter for the enabled state each time it resumes.
 */
package com.didi.soda.merchant.bizs.setting.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Page;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

/**
 * 消息提醒页面
 */
@Route
public class NotificationPage extends Page {

    public NotificationPage() {
        Router.register("main/notification", this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout parameters, and the framework
        // attaches the returned view.
        return inflater.inflate(R.layout.merchant_page_setting_notification, parent, false);
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return createNotificationPresenter();
    }

    /**
     * 设置 presenter 时由子类代理
     */
    protected NotificationPresenter createNotificationPresenter() {
        return new NotificationPresenter();
    }

    @Override
    protected PageView onCreateLogicView(View view) {
        return createNotificationView(view);
    }

    /**
     * 设置 logicView 时由子类代理
     */
    protected NotificationView createNotificationView(View view) {
        return new NotificationView();
    }
}
