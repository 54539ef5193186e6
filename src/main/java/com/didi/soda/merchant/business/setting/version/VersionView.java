/*
 * View for the about page: inflates the layout, binds the version row and its two labels, and
 * registers the presenter as the row's click listener. The presenter calls updateState with the
 * upgrade need, which sets row clickability, the version label and the state text and color
 * together.
 */
package com.didi.soda.merchant.business.setting.version;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.R;

/**
 * 设置-关于页面
 * <p>
 * About merchant info
 */
public class VersionView extends MvpView<VersionPresenter> {
    @BindView(R.id.fl_app_version)
    FrameLayout mAppVersionFl;
    @BindView(R.id.tv_app_version_label)
    TextView mAppVersionLabelTv;
    @BindView(R.id.tv_app_version_state)
    TextView mAppVersionStateTv;

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Not attached to the parent here; the caller adds the returned view.
        View contentView = layoutInflater.inflate(R.layout.merchant_page_setting_abount, viewGroup, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    protected void onCreate() {
        // Row clicks go to the presenter, which posts the upgrade download.
        mAppVersionFl.setOnClickListener(getPresenter());
    }

    /**
     * True makes the row clickable and shows the update prompt in the accent color; false disables
     * the row and shows the latest version text in gray.
     */
    void updateState(boolean needUpgrade) {
        mAppVersionFl.setClickable(needUpgrade);
        // The label always shows the fixed "1.12.4" passed through the format resource, whatever
        // the upgrade state.
        mAppVersionLabelTv.setText(formatVersion("1.12.4"));
        mAppVersionStateTv.setText(needUpgrade ? getString(R.string.merchant_setting_about_update_version)
                                               : getString(R.string.merchant_setting_about_is_latest_version));
        mAppVersionStateTv.setTextColor(needUpgrade ? getContext().getResources().getColor(R.color.merchant_FF7A45)
                                                    : getContext().getResources().getColor(R.color.merchant_666666));
    }

    private String formatVersion(String newName) {
        // Fills the given version name into the version format string resource.
        return String.format(getString(R.string.merchant_setting_about_version_format),
                newName);
    }
}
