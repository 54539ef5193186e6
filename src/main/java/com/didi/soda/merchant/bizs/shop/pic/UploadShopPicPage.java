/*
 * Hosts the shop logo upload popup page and connects it to an image picker. On initialization it
 * configures the ImagePicker instance and passes itself to the view as both the popup host and the
 * activity starter. When a result returns with request code 100, result code 1004 and non-null
 * data, the selected items go to the presenter's onImagesPicked.
 */
package com.didi.soda.merchant.bizs.shop.pic;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.account.BasePopupPage;
import com.didi.soda.merchant.bizs.stock.FlyImageLoader;
import com.didi.soda.merchant.bizs.stock.StockActivityHost;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.util.List;

@Route
public class UploadShopPicPage extends BasePopupPage implements StockActivityHost {

    @BindView(R.id.fl_popup_container)
    FrameLayout mPopContainerFl;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.merchant_page_upload_shop_pic, container, false);
    }

    public UploadShopPicPage() {
        Router.register("main/createShopLogo", this);
    }

    @Override
    public PageView onCreateLogicView(View contentView) {
        return createUploadShopPicView(contentView);
    }

    @Override
    public PagePresenter onCreatePresenter() {
        return createUploadShopPicPresenter();
    }


    public UploadShopPicView createUploadShopPicView(View contentView) {
        return new UploadShopPicView();
    }

    public UploadShopPicPresenter createUploadShopPicPresenter() {
        return new UploadShopPicPresenter();
    }

    @Override
    protected String getTitle() {
        return getBaseContext().getResources().getString(R.string.merchant_shop_pic);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // The two casts that follow assume getLogicView returns the UploadShopPicView built by
        // createUploadShopPicView; any other view type would fail with a ClassCastException.
        configImagePicker();
        ((UploadShopPicView) getLogicView()).setAccountCallback(this);
        ((UploadShopPicView) getLogicView()).setStockCallback(this);
    }

    private void configImagePicker() {
        int width = com.didi.app.nova.support.util.ScreenUtils.getScreenWidth(getBaseContext());
        // Integer division truncates here: a 1080-pixel-wide screen gives 1080 * 56 / 75 = 60480 /
        // 75 = 806.
        int height = width * 56 / 75;   //宽高比 75:56
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new FlyImageLoader());   //设置图片加载器
        imagePicker.a(false);
        imagePicker.c(false);
        imagePicker.b(true);
        imagePicker.d(true);

        imagePicker.a(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.d(width);
        imagePicker.e(height);
        imagePicker.b(width);
        imagePicker.c(height);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checking data for null first means getSerializableExtra is never called on a null
        // intent; any other request or result code is ignored.
        if (data != null && requestCode == 100 && resultCode == 1004) {
            // The cast is unchecked, and if the extra is absent getSerializableExtra returns null,
            // which is passed on to the presenter unchanged.
            List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
            onImagesSelected(images);
        }
    }

    private void onImagesSelected(List<ImageItem> images) {
        ((UploadShopPicPresenter) getPresenter()).onImagesPicked(images);
    }

    @Override
    public ViewGroup getPopupContainer() {
        return mPopContainerFl;
    }

    /**
     * The view starts the picker through this method with request code 100, the same code
     * onActivityResult above checks for.
     */
    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
