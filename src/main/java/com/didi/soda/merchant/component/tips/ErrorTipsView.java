/*
 * Builds a vertical stack of four warning rows (connection, printer, notification and keep-alive)
 * and gives the presenter package-private methods to show or hide the first three. The keep-alive
 * row's visibility is stored in SharedPreferences: it shows until the user taps the cancel button
 * in its dialog, which stores false. The printer and notification action links open router paths.
 * The keep-alive link opens a confirm dialog whose confirm button goes to battery settings through
 * IntentProvider. The connection row has no action link.
 */
package com.didi.soda.merchant.component.tips;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.skeleton.PageView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.popup.widget.PopupContentView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.support.Analytics;
import com.didi.soda.merchant.support.IntentProvider;
import com.didi.soda.router.Router;

/**
 * The four tip fields are assigned only in inflateView, so the show and hide methods must not run
 * before the view is inflated.
 */
public class ErrorTipsView extends PageView<ErrorTipsPresenter> {
    private ErrorTipView connectionTip;
    private ErrorTipView notificationTip;
    private ErrorTipView printerTip;
    private ErrorTipView keepAliveTip;

    public ErrorTipsView() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout view = new LinearLayout(container.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        // This same file and key are read here and written in onKeepAliveCancel, so both must
        // change together.
        final SharedPreferences sp = this.getContext().getSharedPreferences("KEEP_ALIVE_CHECK", Context.MODE_PRIVATE);
        // A null action text hides the action link, so this row cannot be tapped.
        this.connectionTip = new ErrorTipView(inflater, view, this.getContext().getString(R.string.merchant_error_tips_connection_not_connection), null);
        this.printerTip = new ErrorTipView(inflater, view, this.getContext().getString(R.string.merchant_error_tips_printer_not_connection), "去设置");
        // The text starts empty and is filled with the app name in showNotificationTip.
        this.notificationTip = new ErrorTipView(inflater, view, "", "去设置");
        this.keepAliveTip = new ErrorTipView(inflater, view, "请检查APP是否后台保持激活", "去检查");
        // The order of these calls sets the top-to-bottom order of the rows.
        view.addView(this.connectionTip.getView());
        view.addView(this.printerTip.getView());
        view.addView(this.notificationTip.getView());
        view.addView(this.keepAliveTip.getView());
        // These rows start hidden, and the presenter reveals them as errors are reported.
        this.connectionTip.hide();
        this.printerTip.hide();
        this.notificationTip.hide();

        // The default of true means a fresh install with no stored value shows the keep-alive tip.
        if (sp.getBoolean("KEY_SHOW_KEEP_ALIVE_TIP", true)) {
            this.keepAliveTip.show();
        } else {
            this.keepAliveTip.hide();
        }

        this.printerTip.setting(ErrorTipsView::openPrinterSettings);
        this.notificationTip.setting((View.OnClickListener) ErrorTipsView::openSettingGuidance);
        container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The lambda captures sp so that the dialog's cancel handler writes to the same
        // preferences that were read above.
        this.keepAliveTip.setting(v -> this.showKeepAliveDialog(sp, v));
        return view;
    }

    static final void openPrinterSettings(View view) {
        Router.getInstance().path("main/printer").open();
    }

    static final void openSettingGuidance(View view) {
        Router.getInstance().path("main/settingGuidance").open();
    }

    /**
     * Logs a "dialog shown" event, then shows a confirm dialog whose body text comes from
     * IntentProvider's battery keep-alive description. Cancel permanently dismisses the tip, while
     * confirm opens the settings.
     */
    final void showKeepAliveDialog(final SharedPreferences sp, View view) {
        Analytics.event("soda_b_keep_alive_guide_sw").send();
        PopupContentView contentView = new PopupContentView(this.getContext());
        contentView.setText(IntentProvider.Holder.instance().getBatteryKeepLiveDesc(this.getContext()));
        // The casts restore the PopupConfirm.Builder type at each step so the chain can continue,
        // and "KeepALive" is the tag the dialog is shown under.
        this.getScopeContext().getNavigator().showDialog(((PopupConfirm.Builder) ((PopupConfirm.Builder) ((PopupConfirm.Builder) PopupFactory.confirm().title("后台保持激活").subtitle("如果不保持激活，app在后台可能会被关闭，造成接单失败。").customView(contentView).cancelable(true).cancelText("不再提醒")).confirmText("去设置")).onCancel((dialog, bundle) -> this.onKeepAliveCancel(sp, (PopupConfirm.Builder) dialog, bundle))).onConfirm((dialog, bundle) -> this.onKeepAliveConfirm((PopupConfirm.Builder) dialog, bundle)), "KeepALive");

    }

    final void onKeepAliveCancel(SharedPreferences sp, PopupConfirm.Builder builder, Bundle bundle) {
        // commit writes synchronously, so the next inflateView reads false at the preference check
        // and keeps the row hidden.
        sp.edit().putBoolean("KEY_SHOW_KEEP_ALIVE_TIP", false).commit();
        this.keepAliveTip.hide();
        builder.dismiss();
    }

    /**
     * Confirm leaves the preference unchanged, so the tip still shows on the next inflation.
     */
    final void onKeepAliveConfirm(PopupConfirm.Builder builder, Bundle bundle) {
        Analytics.event("soda_b_keep_alive_guide_cm").send();
        IntentProvider.Holder.instance().toBatteryKeepLive(this.getContext());
        builder.dismiss();
    }

    void showConnectionTip() {
        this.connectionTip.show();
    }

    void showPrinterTip() {
        this.printerTip.show();
    }

    void showNotificationTip(String appName) {
        // The app name fills the format specifier in the string resource.
        this.notificationTip.setTips(String.format(this.getContext().getString(R.string.merchant_error_tips_notification_not_enable), appName));
        this.notificationTip.show();
    }

    void hideNotificationTip() {
        this.notificationTip.hide();
    }

    void hideConnectionTip() {
        this.connectionTip.hide();
    }

    void hidePrinterTip() {
        this.printerTip.hide();
    }

    /**
     * Wraps one inflated row that holds a message and an optional tappable action label.
     */
    public static class ErrorTipView {
        private TextView mErrorAction;
        private TextView mErrorText;
        private View mView;

        public ErrorTipView(LayoutInflater inflater, ViewGroup container, String text, String actionText) {
            // attachToRoot is false, so the caller must add getView() to the parent itself.
            this.mView = inflater.inflate(R.layout.merchant_component_error_tips, container, false);
            this.mErrorText = (TextView) this.mView.findViewById(R.id.merchant_component_error_tips_text);
            this.mErrorAction = (TextView) this.mView.findViewById(R.id.merchant_component_error_action_text);
            this.mErrorText.setText(text);
            this.mErrorAction.setVisibility(actionText != null ? View.VISIBLE : View.GONE);
            if (actionText != null) {
                // The " >" suffix is appended to every visible action label.
                this.mErrorAction.setText(actionText + " >");
            }
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        void setTips(String text) {
            this.mErrorText.setText(text);
        }

        View getView() {
            return this.mView;
        }

        void show() {
            ViewUtils.show(this.mView);
        }

        void hide() {
            ViewUtils.hide(this.mView);
        }

        /**
         * Only the action label gets the listener, so taps on the rest of the row do nothing.
         */
        void setting(View.OnClickListener onClickListener) {
            this.mErrorAction.setOnClickListener(onClickListener);
        }
    }
}
