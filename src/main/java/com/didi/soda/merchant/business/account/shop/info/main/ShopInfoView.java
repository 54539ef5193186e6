/*
 * Renders the shop information screen: a round logo, the shop name, seven tappable setting items
 * and a loading view. Each item tap calls the matching presenter method. The presenter writes back
 * into the items through updateSettingItemContent and updateSettingItemContentStyle, which find an
 * item by the title it was added with. The progress calls show, hide or relabel the loading view.
 */
package com.didi.soda.merchant.business.account.shop.info.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.didi.app.nova.skeleton.image.GlideCircleTransform;
import com.didi.app.nova.skeleton.image.ImageLoader;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.SettingLayout;
import com.didi.soda.merchant.common.widget.SpannableTextView;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

class ShopInfoView extends Contract.AbsShopInfoView {

    @BindView(R.id.siv_shop_logo)
    ImageView mShopLogoSiv;

    @BindView(R.id.tv_shop_name)
    SpannableTextView mShopNameTv;

    @BindView(R.id.sl_setting)
    SettingLayout mSettingSl;

    @BindView(R.id.lv_shop_info)
    LoadingView mShopInfoLv;

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses mSettingSl, so it must run after inflateView has bound the fields.
        initSettingItems();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.merchant_page_shop_info, parent, false);
        // Fills the four annotated fields from this layout; every later method reads them.
        ButterKnife.bind(this, view);
        return view;
    }

    private void initSettingItems() {
        // Each title passed here becomes that item's key. The presenter reuses the second item's
        // title and initShopInformation the last item's title, so changing a title here means
        // changing it there too.
        mSettingSl.addClickItem("\u95e8\u5e97\u4fe1\u606f", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().goShopInfoPage();
            }
        });

        mSettingSl.addClickItem("\u95e8\u5e97\u5934\u56fe", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().goCreateShopLogoPage();
            }
        });

        mSettingSl.addClickItem("\u8425\u4e1a\u8d44\u8d28", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().goBusinessQualificationPage();
            }
        });

        mSettingSl.addClickItem("\u7535\u5b50\u5408\u540c", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().goElectronicContractPage();
            }
        });

        mSettingSl.addClickItem("\u5546\u6237\u8fd0\u8425\u89c4\u8303", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().goManagementEthics();
            }
        });

        mSettingSl.addClickItem("\u6240\u5c5e\u5546\u6237\u4fe1\u606f", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().goBusinessInfoPage();
            }
        });

        mSettingSl.addClickItem("\u8054\u7cfb\u4e1a\u52a1\u7ecf\u7406", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().callServiceManager();
            }
        });
    }

    @Override
    public void updateSettingItemContent(String title, String content) {
        // Only this and the style update are overridden; the check-status, quantity-bar and
        // edit-text updates fall through to the empty defaults in the base class.
        mSettingSl.setItemText(title, content);
    }

    @Override
    public void updateSettingItemContentStyle(String title, int contentStyle) {
        mSettingSl.setItemStyle(title, contentStyle);
    }

    @Override
    void initShopInformation(String shopName, String logoImg, String bdName) {
        mShopNameTv.setSpannableText(shopName, "");
        // The same default drawable serves as the placeholder while loading and as the image on
        // load error; the circle transform crops the logo round.
        ImageLoader.with(getScopeContext()).load(logoImg)
                .placeholder(R.drawable.merchant_icon_shop_logo_default)
                .error(R.drawable.merchant_icon_shop_logo_default)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())}).into(mShopLogoSiv);
        // The business manager's name becomes the content text of the last setting item, the one
        // whose tap opens the phone dialog.
        updateSettingItemContent("\u8054\u7cfb\u4e1a\u52a1\u7ecf\u7406", bdName);
    }

    @Override
    public void showProgress() {
        // The null checks let progress calls arrive before the fields are bound without crashing.
        if (mShopInfoLv != null) {
            mShopInfoLv.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mShopInfoLv != null) {
            mShopInfoLv.hide();
        }
    }

    @Override
    public void showProgress(String msg) {
        // Changes only the message text; visibility is left to showProgress() and hideProgress().
        if (mShopInfoLv != null) {
            mShopInfoLv.setMessage(msg);
        }
    }
}
