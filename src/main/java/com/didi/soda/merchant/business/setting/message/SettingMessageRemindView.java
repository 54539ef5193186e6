/*
 * Renders the message-remind screen from a data-bound layout and turns user input into presenter
 * calls, from the TTS checkbox, the one-click button and four tappable setting rows. The status
 * text of each row is green with the open string or red with the close string. The accessibility,
 * retry and manual-setting dialogs are shown through the scope navigator. Their confirm actions
 * call back into the presenter, which either restarts one-click setup or opens a system setting.
 */
package com.didi.soda.merchant.business.setting.message;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.databinding.MessageRemindBinding;
import com.didi.soda.nova.ka.constant.KASettingType;

import rui.RUIActionView;
import rui.action.ActionListener;

public class SettingMessageRemindView extends SettingMessageRemindContract.View implements
        CompoundButton.OnCheckedChangeListener,
        ActionListener,
        View.OnClickListener {

    /**
     * Set in inflateView, which must run before onCreate or any show method uses it.
     */
    private MessageRemindBinding binding;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        binding = DataBindingUtil.inflate(inflater, R.layout.merchant_page_setting_message_remind, viewGroup, false);
        return binding.getRoot();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Listeners are attached here. showTTSStatus detaches the checkbox listener while it
        // restores the saved state.
        binding.ttsPlayCycleCheckBox.setOnCheckedChangeListener(this);
        // The one-click button reports through onAction, not onClick.
        binding.oneClickButton.setActionListener(this);

        // All four rows share onClick, which tells them apart by object identity.
        binding.wlanLayout.setOnClickListener(this);
        binding.notificationLayout.setOnClickListener(this);
        binding.lockLayout.setOnClickListener(this);
        binding.backLayout.setOnClickListener(this);
    }

    @Override
    void showTTSStatus(boolean status) {
        // The listener is detached so restoring the saved value does not call
        // setTTSCycleEnabled.
        binding.ttsPlayCycleCheckBox.setOnCheckedChangeListener(null);
        binding.ttsPlayCycleCheckBox.setChecked(status);
        binding.ttsPlayCycleCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    void showWlanNeverSleepStatus(boolean status) {
        updateStatusView(binding.wlanStatusText, status);
    }

    @Override
    void showNotificationStatus(boolean status) {
        updateStatusView(binding.notificationStatusText, status);
    }

    @Override
    void showLockStatus(boolean status) {
        updateStatusView(binding.lockStatusText, status);
    }

    @Override
    void showBackStatus(boolean status) {
        updateStatusView(binding.backStatusText, status);
    }

    /**
     * Shared by the four status methods so every row uses the same colour and text pair.
     */
    private void updateStatusView(TextView textView, boolean status) {
        if (status) {
            textView.setTextColor(getContext().getResources().getColor(R.color.merchant_color_green));
            textView.setText(R.string.merchant_ka_setting_open);
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.merchant_color_red));
            textView.setText(R.string.merchant_ka_setting_close);
        }
    }

    @Override
    void showOneClickSetting(boolean enabled) {
        // GONE rather than INVISIBLE, so the layout closes the gap when one-click setup is
        // unavailable.
        binding.oneClickButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    void showAccessibilityDialog() {
        // Each dialog passes a fixed tag string to showDialog as its second argument.
        getScopeContext().getNavigator()
                .showDialog(PopupDialogs.buildConfirmDualTheme()
                        .title(getString(R.string.merchant_ka_setting_accessibility_title))
                        .cancelable(true)
                        .subtitle(getString(R.string.merchant_ka_setting_accessibility_sub_title))
                        .cancelText(getString(R.string.merchant_common_cancel))
                        .confirmText(getString(R.string.merchant_ka_setting_to_setting))
                        .onCancel((builder, bundle) -> {
                            builder.dismiss();
                        })
                        .onConfirm((builder, bundle) -> {
                            builder.dismiss();
                            // Passing false skips the readiness check, so confirming starts
                            // registration even if accessibility is still off.
                            getPresenter().toOneClickSetting(false);
                        }), "showAccessibilityDialog");
    }

    @Override
    void showAllSuccessTip() {
        ToastUtils.showSuccess(getContext(), R.string.merchant_ka_setting_success_tip);
    }

    @Override
    void showRetryDialog(int failureCount) {
        getScopeContext().getNavigator()
                .showDialog(PopupDialogs.buildConfirmDualTheme()
                        .title(getString(R.string.merchant_ka_setting_failure_title, failureCount))
                        .cancelable(true)
                        .cancelText(getString(R.string.merchant_common_known_it))
                        .confirmText(getString(R.string.merchant_ka_setting_retry))
                        .onCancel((builder, bundle) -> {
                            builder.dismiss();
                        })
                        .onConfirm((builder, bundle) -> {
                            builder.dismiss();
                            getPresenter().toOneClickSetting(false);
                        }), "showRetryDialog");
    }

    @Override
    void showManualSettingDialog(@KASettingType.TYPE int type, int matchedLevel) {
        // The title stays null for any type other than 3, 4, 5 or 6.
        String title = null;
        switch (type) {
            case 3:
                title = getString(R.string.merchant_ka_setting_notification);
                break;
            case 6:
                title = getString(R.string.merchant_ka_setting_lock);
                break;
            case 4:
                title = getString(R.string.merchant_ka_setting_wlan);
                break;
            case 5:
                title = getString(R.string.merchant_ka_setting_back);
                break;
        }
        // The subtitle is resolved by treating matchedLevel as a string resource id.
        getScopeContext().getNavigator()
                .showDialog(PopupDialogs.buildConfirmDualTheme()
                        .title(title)
                        .subtitle(getString(matchedLevel))
                        .cancelable(true)
                        .cancelText(getString(R.string.merchant_common_cancel))
                        .confirmText(getString(R.string.merchant_ka_setting_to_setting))
                        .onCancel((builder, bundle) -> {
                            builder.dismiss();
                        })
                        .onConfirm((builder, bundle) -> {
                            builder.dismiss();
                            // The lambda captures type, so confirming opens the same setting the
                            // tapped row asked for.
                            getPresenter().openSetting(type);
                        }), "showManualSettingDialog");
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
        // Each user toggle is tracked and saved through the presenter.
        getPresenter().setTTSCycleEnabled(status);
    }

    @Override
    public void onAction(int action, RUIActionView ruiActionView, Object... data) {
        // Only the one-click button starts setup; other action views are ignored.
        if (ruiActionView == binding.oneClickButton) {
            getPresenter().toOneClickSetting(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Each row maps to its setting type code: wlan 4, notification 3, lock 6 and back 5.
        if (view == binding.wlanLayout) {
            getPresenter().toManualSetting(4);
        } else if (view == binding.notificationLayout) {
            getPresenter().toManualSetting(3);
        } else if (view == binding.lockLayout) {
            getPresenter().toManualSetting(6);
        } else if (view == binding.backLayout) {
            getPresenter().toManualSetting(5);
        }
    }

}
