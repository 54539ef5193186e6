/*
 * Renders the shop information screen. In onCreate it wires each settings row, identified by its
 * text key, to one presenter action. When the presenter calls initShopInformation, it fills in the
 * shop name, the logo and the manager phone. Row content and style updates are forwarded to the
 * SettingLayout by key, and a LoadingView shows progress. The widget fields are assigned by
 * ShopInfoView_ViewBinding, so they are null before binding and after unbind.
 */
package com.didi.soda.merchant.bizs.shop.info;

import android.view.View;

import butterknife.BindView;

import com.didi.app.nova.foundation.imageloader.ImageLoader;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.ShapeImageView;
import com.didi.soda.merchant.widget.SpannableTextView;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.setting.SettingLayout;

class ShopInfoView extends Contract.AbsShopInfoView {

    @BindView(R.id.siv_shop_logo)
    ShapeImageView mShopLogoSiv;

    @BindView(R.id.tv_shop_name)
    SpannableTextView mShopNameTv;

    @BindView(R.id.sl_setting)
    SettingLayout mSettingSl;

    @BindView(R.id.lv_shop_info)
    LoadingView mShopInfoLv;

    @Override
    public void onCreate() {
        super.onCreate();
        // Listener wiring needs mSettingSl to be non-null here; otherwise the first
        // setOnItemClickListener call throws a NullPointerException.
        bindSettingItems();
    }

    private void bindSettingItems() {
        // Rows are addressed by their text key. Each listener calls getPresenter() when the row is
        // tapped, not when the listener is attached.
        mSettingSl.setOnItemClickListener("\u95e8\u5e97\u4fe1\u606f", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPresenter().goShopInfoPage();
            }
        });

        mSettingSl.setOnItemClickListener("\u95e8\u5e97\u5934\u56fe", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPresenter().goCreateShopLogoPage();
            }
        });

        mSettingSl.setOnItemClickListener("\u8425\u4e1a\u8d44\u8d28", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPresenter().goBusinessQualificationPage();
            }
        });

        mSettingSl.setOnItemClickListener("\u7535\u5b50\u5408\u540c", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPresenter().goElectronicContractPage();
            }
        });

        mSettingSl.setOnItemClickListener("\u5546\u6237\u8fd0\u8425\u89c4\u8303", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPresenter().goManagementEthics();
            }
        });

        mSettingSl.setOnItemClickListener("\u6240\u5c5e\u5546\u6237\u4fe1\u606f", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPresenter().goBusinessInfoPage();
            }
        });

        // This key is the same literal that initShopInformation uses to put the manager phone into
        // this row, so the two must stay identical.
        mSettingSl.setOnItemClickListener("\u8054\u7cfb\u4e1a\u52a1\u7ecf\u7406", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPresenter().callServiceManager();
            }
        });
    }

    /**
     * Only content and content style are overridden here; check status, quantity bar and edit text
     * updates fall back to the empty base methods and are ignored by this view.
     */
    @Override
    public void updateSettingItemContent(String key, String value) {
        mSettingSl.setItemContent(key, value);
    }

    @Override
    public void updateSettingItemContentStyle(String key, int resId) {
        mSettingSl.setItemContentStyle(key, resId);
    }

    @Override
     void initShopInformation(String shopName, String shopLogoUrl, String managerPhone) {
        mShopNameTv.setSpanText(shopName, "");
        // The default logo drawable is used both as the placeholder while loading and as the image
        // shown if the load fails.
        ImageLoader.with(getScopeContext()).load(shopLogoUrl)
                .placeholder(R.drawable.merchant_icon_shop_logo_default)
                .error(R.drawable.merchant_icon_shop_logo_default)
                .into(mShopLogoSiv);

        updateSettingItemContent("\u8054\u7cfb\u4e1a\u52a1\u7ecf\u7406", managerPhone);
    }

    /**
     * The null checks let loading calls arrive before binding or after unbind without throwing.
     */
    @Override
    public void showLoading() {
        if (mShopInfoLv != null) {
            mShopInfoLv.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mShopInfoLv != null) {
            mShopInfoLv.hide();
        }
    }

    @Override
    public void showLoadingMessage(String message) {
        if (mShopInfoLv != null) {
            mShopInfoLv.setMessage(message);
        }
    }
}
