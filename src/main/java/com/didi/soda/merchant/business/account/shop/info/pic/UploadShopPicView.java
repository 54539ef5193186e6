/*
 * Renders the shop picture screen and offers a two-entry menu for choosing the picture source.
 * Tapping the picture area shows the menu through the popup host. Picking an entry builds an
 * ImageGridActivity intent, adds a TAKE flag for the first entry, and hands it to the result host
 * with request code 100. The page must call setPopupController and setPageResultHost before
 * onStart, because the menu is built there from the host's container. The LoadingView shows
 * progress, and both image methods hide the hint text before loading a picture.
 */
package com.didi.soda.merchant.business.account.shop.info.pic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.skeleton.image.ImageFetcher;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.nova.assembly.popup.PopupHelper;
import com.didi.nova.assembly.popup.menulist.MenuListPresenter;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.page.popup.PopupHost;
import com.didi.soda.merchant.common.support.ActivityResultListener;
import com.didi.soda.merchant.common.widget.loading.LoadingView;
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

    private PopupComponent imageSourceMenu;
    private PopupHost popupController;
    private ActivityResultListener pageResultHost;

    @Override
    protected void onStart() {
        super.onStart();
        // Needs popupController to be set already, because building the menu reads its popup
        // container.
        initImageSourceMenu();
    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.merchant_page_upload_shop_pic, viewGroup, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * 初始化弹出框
     */
    private void initImageSourceMenu() {
        final List<String> imageTypes = new ArrayList<>();
        imageTypes.add("拍照");
        imageTypes.add("从相册上传");
        // The listener reads imageSourceMenu only at click time, so assigning the menu after this
        // line still works.
        mChooseShopPicLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupController.showPopup(imageSourceMenu);
            }
        });
        imageSourceMenu = PopupHelper.createMenuList(popupController.getPopupContainer(), new MenuListPresenter<String>() {
            @Override
            public List<String> assignMenuListData() {
                return imageTypes;
            }

            @Override
            public String bottomBtnText() {
                return getString(R.string.merchant_common_cancel);
            }

            @Override
            public String assignItemContent(String item) {
                return item;
            }

            @Override
            public void onItemClick(String item) {
                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                // Compares against the same literal that was added first to imageTypes, so the two
                // strings must stay identical.
                if(TextUtils.equals("拍照",item)){
                    intent.putExtra("TAKE",true);
                }
                // Request code 100 is the value that the page's onActivityResult checks for.
                pageResultHost.onResult(intent,100);
            }

            @Override
            public void onCancel() {
                popupController.dismissPopup();
            }
        });
    }

    void setPopupController(PopupHost popupController) {
        this.popupController = popupController;
    }

    void setPageResultHost(ActivityResultListener controller) {
        this.pageResultHost = controller;
    }

    @Override
    void showLocalImage(String imagePath) {
        mUploadShopPicHintTv.setVisibility(View.GONE);
        ImageFetcher.with(getContext()).load("file://" + imagePath).applyDefaults().into(mShopPicIv);
    }

    @Override
    void showNetImage(String netImagePath) {
        mUploadShopPicHintTv.setVisibility(View.GONE);
        ImageFetcher.with(getContext()).load(netImagePath).applyDefaults().into(mShopPicIv);
    }

    @Override
    public void showProgress() {
        mUploadShopPicLv.show();

    }

    @Override
    public void hideProgress() {
        mUploadShopPicLv.hide();
    }

    @Override
    public void showProgress(String hint) {
        // Only sets the message text; the presenter calls showProgress() afterward to make the
        // loader visible.
        mUploadShopPicLv.setMessage(hint);
    }
}
