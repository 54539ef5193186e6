/*
 * Hosts the shop picture screen as a popup page: it builds the view and presenter, sets up the
 * image picker, and hands itself to the view as both popup host and activity-result host. The view
 * starts the picker through onResult, which calls startActivityForResult. onActivityResult then
 * reads the chosen items and passes them to the presenter for upload. The picker setup runs in
 * both onInitialize and onCreate, and onDestroy detaches the loader and calls s on the picker.
 */
package com.didi.soda.merchant.business.account.shop.info.pic;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.page.popup.BasePopupPage;
import com.didi.soda.merchant.common.support.ActivityResultListener;
import com.didi.soda.merchant.common.support.FlyImageLoader;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

import java.util.List;

@Route
public class UploadShopPicPage extends BasePopupPage implements ActivityResultListener {
    @BindView(R.id.fl_popup_container)
    FrameLayout mPopContainerFl;
    private ImagePicker imagePicker;

    public UploadShopPicPage() {
        // Registers this instance with the router under a fixed key during construction, so before
        // any lifecycle method runs.
        Router.register("createShopLogo", this);
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        ButterKnife.bind(this, view);
        initImagePicker();
        ((UploadShopPicView) getLogicView()).setPopupController(this);
        ((UploadShopPicView) getLogicView()).setPageResultHost(this);
    }

    @Override
    public UploadShopPicView onCreateLogicView(View view) {
        return new UploadShopPicView();
    }

    @Override
    public UploadShopPicPresenter onCreatePresenter() {
        return new UploadShopPicPresenter();
    }

    @Override
    protected String getTitle() {
        return getBaseContext().getResources().getString(R.string.merchant_shop_pic);
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        initImagePicker();
        // The skeleton calls onInitialize before the view is made; onCreate wires it then.
        if (getLogicView() == null) {
            return;
        }
        ((UploadShopPicView) getLogicView()).setPopupController(this);
        ((UploadShopPicView) getLogicView()).setPageResultHost(this);
    }

    /**
     * 初始化ImagePicker
     */
    private void initImagePicker() {
        int width = DisplayUtils.getScreenWidth(getBaseContext());
        // Height is 56/75 of the screen width using integer division; for example, a width of 1080
        // gives 60480 / 75 = 806.
        int height = 56 * width / 75;
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new FlyImageLoader());
        imagePicker.a(false);
        imagePicker.c(false);
        imagePicker.b(true);
        imagePicker.d(true);
        imagePicker.a(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // The two checks are separate because a small width can give a zero height: a width of 1
        // gives 56 / 75 = 0, so only the width calls run.
        if (width > 0) {
            imagePicker.d(width);
            imagePicker.b(width);
        }
        if (height > 0) {
            imagePicker.e(height);
            imagePicker.c(height);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles request code 100, the code the view uses to open the picker, with the
        // picker's result code and non-null data.
        if (data != null && requestCode == 100 && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // The cast is unchecked; if the extra is missing, getSerializableExtra returns null,
            // and uploadImages ignores a null list.
            List<ImageItem> images = (List<ImageItem>) data
                    .getSerializableExtra("extra_result_items");
            handleSelectedImages(images);
        }
    }

    private void handleSelectedImages(List<ImageItem> items) {
        ((UploadShopPicPresenter) getPresenter()).uploadImages(items);
    }

    @Override
    public ViewGroup getPopupContainer() {
        return mPopContainerFl;
    }

    @Override
    public void onResult(Intent intent, int requestCode) {
        // The view calls this with request code 100, so the picker's result comes back to
        // onActivityResult above.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imagePicker != null) {
            // Clears the loader set in initImagePicker before s is called on the same picker.
            imagePicker.setImageLoader((ImageLoader) null);
            imagePicker.s();
        }
    }
}
