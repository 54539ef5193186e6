/*
 * Loads the shop's current picture and uploads a newly picked one in two RPC steps. On create it
 * subscribes to shop info from the merchant repo and shows the first picture URL. uploadImages
 * sends the first picked file and stores the returned HTTPS URL in uploadedImageUrl. saveShopPic
 * then sends that URL as the shop's picture list and, on success, shows the local file. Progress
 * is shown before the upload and hidden on either failure or the final success.
 */
package com.didi.soda.merchant.business.account.shop.info.pic;

import android.text.TextUtils;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.ShopDetail;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.model.ServerUrlConfig;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.RpcResultHandler;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.lzy.imagepicker.bean.ImageItem;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class UploadShopPicPresenter extends Contract.AbsUploadShopLogoPresenter {
    private MerchantRepo merchantRepo;
    private String uploadedImageUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        loadShopPic();
    }

    private void loadShopPic() {
        // merchantRepo is assigned only here, so uploadImages depends on onCreate having run
        // first.
        merchantRepo = RepoAccess.getRepo(MerchantRepo.class);
        merchantRepo.observeShopInfo(getScopeContext(), new Consumer<ShopDetail>() {
            @Override
            public void accept(ShopDetail shopDetail) throws Exception {
                applyShopInfo(shopDetail);
            }
        });
    }

    private void applyShopInfo(ShopDetail shopDetail) {
        if (shopDetail == null) {
            return;
        }
        ArrayList<String> logos = shopDetail.getShopPics();
        // Only the first picture is shown; a null or empty list leaves the view unchanged.
        if (logos != null && logos.size() > 0) {
            getLogicView().showNetImage(logos.get(0));
        }
    }

    void uploadImages(List<ImageItem> items) {
        // A null or empty selection returns before any progress is shown.
        if (items == null || items.size() == 0) {
            return;
        }
        // Only the first picked item is uploaded; any others are ignored.
        final String imagePath = items.get(0).path;
        if (!TextUtils.isEmpty(imagePath)) {
            // Sets the loading message first, then shows the loader; an empty path skips both of
            // these and the upload.
            getLogicView().showProgress(getLogicView().getString(R.string.merchant_loading_hint_upload_pic));
            getLogicView().showProgress();
            merchantRepo.uploadImage(getScopeContext(), imagePath, new BaseRpcCallback<ServerUrlConfig>() {
                @Override
                public void onRpcSuccess(ServerUrlConfig config) {
                    uploadedImageUrl = config.getHttpsUrl();
                    // The local path is carried through so the view can show the file on success,
                    // rather than loading the uploaded URL.
                    saveShopPic(imagePath);
                }

                @Override
                public void onRpcFailure(SFRpcException exception) {
                    super.onRpcFailure(exception);
                    getLogicView().hideProgress();
                }
            });
        }
    }

    private void saveShopPic(final String localImagePath) {
        ArrayList<String> imagePathList = new ArrayList<>();
        // Sends a one-item list that holds only the URL from the upload step.
        imagePathList.add(uploadedImageUrl);
        merchantRepo.updateShopPics(getScopeContext(), imagePathList, new RpcResultHandler() {
            @Override
            protected PageScope getUIScopeContext() {
                return getScopeContext();
            }

            @Override
            public void rpcSuccessOnUI() {
                getLogicView().hideProgress();
                ToastUtils.showSuccess(getContext(), getLogicView().getString(R.string.merchant_shop_pic_upload_success));
                getLogicView().showLocalImage(localImagePath);
            }

            @Override
            public void rpcFailureOnUI() {
                getLogicView().hideProgress();
            }
        });
    }
}
