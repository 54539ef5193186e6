/*
 * Shows the chosen shop logo and offers a two-entry menu popup for choosing a picture source.
 * Tapping the picture frame asks the account callback to show the popup. Choosing an entry starts
 * ImageGridActivity with request code 100 through the stock callback, adding the TAKE extra only
 * for the first entry. The two callbacks are set by the hosting page through the package-private
 * setters.
 */
package com.didi.soda.merchant.bizs.shop.pic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.didi.app.nova.foundation.imageloader.ImageLoader;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.nova.assembly.popup.PopupFactory;
import com.didi.nova.assembly.popup.menulist.MenuListCallback;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.account.AccountBiz;
import com.didi.soda.merchant.bizs.stock.StockActivityHost;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.List;

public class UploadShopPicView extends Contract.AbsUploadShopLogoView {

    @BindView(R.id.choose_shop_pic_fl)
    FrameLayout mChooseShopPicLl;

    @BindView(R.id.tv_upload_shop_pic_hint)
    TextView mUploadShopPicHintTv;

    @BindView(R.id.iv_shop_pic)
    ImageView mShopPicIv;

    @BindView(R.id.lv_upload_shop_pic)
    LoadingView mUploadShopPicLv;


    private PopupComponent popupComponent;
    private AccountBiz accountCallback;
    private StockActivityHost stockCallback;


    @Override
    public void onCreate() {
        super.onCreate();
        initPopup();
    }

    private void initPopup() {
        // The list is final so the anonymous callback can return it, and the first entry's literal
        // is compared again in onItemClick, so the two literals must match.
        final List<String> addImageType = new ArrayList<>();
        addImageType.add("拍照");
        addImageType.add("从相册上传");
        mChooseShopPicLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountCallback.showPopup(popupComponent);
            }
        });

        // accountCallback is dereferenced right away during onCreate, so it must already be set,
        // whereas the click listener above reads it only at tap time.
        popupComponent = PopupFactory.createMenuList(accountCallback.getPopupContainer(), new MenuListCallback<String>() {

            @Override
            public void onItemClick(String data) {
                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                // TextUtils.equals also handles null, and only the first menu entry adds the TAKE
                // extra; the other entry opens the picker without it.
                if (TextUtils.equals("拍照", data)) {
                    intent.putExtra("TAKE", true);
                }
                // Request code 100 is the value that UploadShopPicPage checks in onActivityResult.
                stockCallback.startActivityForResult2(intent, 100);

            }

            @Override
            public List<String> assignMenuListData() {
                return addImageType;
            }

            @Override
            public String assignItemContent(String data) {
                return data;
            }

            @Override
            public String bottomBtnText() {
                return getString(R.string.merchant_common_cancel);
            }

            @Override
            public void onCancel() {
                accountCallback.dismissPopup();
            }
        });
    }

    void setAccountCallback(AccountBiz accountCallback) {
        this.accountCallback = accountCallback;
    }

    void setStockCallback(StockActivityHost stockCallback) {
        this.stockCallback = stockCallback;
    }


    @Override
    void showLocalImage(String shopLogoUrl) {
        mUploadShopPicHintTv.setVisibility(View.GONE);
        ImageLoader.from(getContext()).load("file://" + shopLogoUrl).centerCrop().into(mShopPicIv);
    }

    @Override
    void showNetImage(String shopLogoUrl) {
        mUploadShopPicHintTv.setVisibility(View.GONE);
        ImageLoader.from(getContext()).load(shopLogoUrl).centerCrop().into(mShopPicIv);
    }

    @Override
    public void showLoading() {
        mUploadShopPicLv.show();
    }

    @Override
    public void hideLoading() {
        mUploadShopPicLv.hide();
    }

    @Override
    public void showLoadingMessage(String message) {
        mUploadShopPicLv.setMessage(message);
    }
}
