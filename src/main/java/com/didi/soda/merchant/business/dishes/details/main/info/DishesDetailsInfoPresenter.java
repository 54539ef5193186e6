/*
 * Handles the basic-info section of a dish detail screen: it holds the dish entity being edited,
 * the chosen categories and the URL of any newly uploaded picture. setDetails fills it from the
 * server entity and binds the view, setCategories rebuilds the display names whenever the category
 * choice changes, and uploadImage sends the first picked image through StockControlRepo.
 * collectDetails pulls the edited values back from the view, adds the category ids and the
 * uploaded URL, and returns the entity only if every required field is present. The text-verifier
 * subscription made in bindViews lives until onDestroy disposes it.
 */
package com.didi.soda.merchant.business.dishes.details.main.info;

import android.text.TextUtils;
import android.widget.TextView;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.business.dishes.common.model.StockGetDetailsEntity;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.business.dishes.details.DishesVerifiers;
import com.didi.soda.merchant.common.model.ServerUrlConfig;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.lzy.imagepicker.bean.ImageItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DishesDetailsInfoPresenter extends MvpPresenter<DishesDetailsInfoView> {

    /**
     * Starts as an empty entity rather than null, so collectDetails can run even if setDetails was
     * never called.
     */
    private StockGetDetailsEntity stockDetails = new StockGetDetailsEntity();
    /**
     * Empty means no image was uploaded successfully in this session; validateInput only overrides
     * the entity's images when this is non-empty.
     */
    private String imageUrl = "";

    //接口请求使用的分类id
    private List<CategoryInfo> categories = new ArrayList<>();
    //用于界面展示的分类名
    private String categoryNames = "";

    private Disposable subscription;

    /**
     * Categories are derived before the view is bound, so getCategoryNames already reflects the
     * new entity when bindDetails runs.
     */
    void setDetails(StockGetDetailsEntity details) {
        stockDetails = details;
        setCategories(stockDetails.category);
        getLogicView().bindDetails(details);
    }

    void setCategories(List<CategoryInfo> list) {
        categories = list;
        categoryNames = joinCategoryNames();
    }

    String getCategoryNames() {
        return categoryNames;
    }

    /**
     * Skips null entries and entries with an empty name, then drops the trailing comma; for
     * example names A, null, "" and B give "A,B", and a list with no usable names gives "".
     */
    private String joinCategoryNames() {
        if (categories == null || categories.size() <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (CategoryInfo info : categories) {
            if (info == null || TextUtils.isEmpty(info.getCateName())) {
                continue;
            }
            builder.append(info.getCateName()).append(",");
        }
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
    }

    /**
     * Unlike the name join, only null entries are skipped here, so ids 3 and 7 give "3,7"; the
     * result goes into cateIDList and an empty string fails validation.
     */
    private String joinCategoryIds() {
        if (categories == null || categories.size() <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (CategoryInfo info : categories) {
            if (info == null) {
                continue;
            }
            builder.append(info.getCateId()).append(",");
        }
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
    }

    /**
     * The list must hold at least one item, because only element 0 is previewed and uploaded; the
     * preview is shown before the request finishes.
     */
    void uploadImage(ArrayList<ImageItem> selectImages) {
        getLogicView().loadHeadImage(selectImages.get(0).path);
        setUploading(true);
        RepoAccess.getRepo(StockControlRepo.class).uploadImage(getScopeContext(),
                selectImages.get(0).path, new StockControlRepo.StockRpcRequestFlow<ServerUrlConfig>() {
                    @Override
                    public void afterRequest(ServerUrlConfig response) {
                        // A success stores the HTTPS URL and flags the image as changed, so the
                        // next collectDetails replaces the entity's image list with it.
                        imageUrl = response.getHttpsUrl();
                        stockDetails.isImageModified = true;
                    }

                    @Override
                    public void failRequest(Exception exception) {
                        // Clearing the URL on failure makes validateInput fall back to whatever
                        // images the entity already had.
                        imageUrl = "";
                        ToastUtils.showError(DishesDetailsInfoPresenter.this.getContext(), "图片上传失败");
                    }
                });
    }

    /**
     * Returns null when validation fails; the specific warning toast has already been shown by
     * then.
     */
    public StockGetDetailsEntity collectDetails() {
        stockDetails = getLogicView().fillDetails(stockDetails);
        stockDetails.cateIDList = joinCategoryIds();
        return validateInput() ? stockDetails : null;
    }

    /**
     * Checks run in a fixed order and stop at the first missing field, so only one warning appears
     * at a time; only a null image list counts as missing an image.
     */
    private boolean validateInput() {
        if (!TextUtils.isEmpty(imageUrl)) {
            stockDetails.images = Collections.singletonList(imageUrl);
        }
        if (stockDetails.images == null) {
            showToast("请上传菜品图片");
            return false;
        } else if (TextUtils.isEmpty(stockDetails.itemName)) {
            showToast("请填写菜品名称");
            return false;
        } else if (TextUtils.isEmpty(stockDetails.rawMaterial)) {
            showToast("请填写原材料");
            return false;
        } else if (TextUtils.isEmpty(stockDetails.cateIDList)) {
            showToast("请选择菜品分组");
            return false;
        }

        // shopID is written only after every check passes, so a rejected entity keeps its previous
        // value.
        stockDetails.shopID = RepoAccess.getRepo(StockControlRepo.class).getStockType();
        return true;
    }

    private void showToast(String msg) {
        ToastUtils.showWarning(getContext(), msg);
    }

    /**
     * Each Boolean the verifier emits is delivered on the main thread and forwarded to
     * setUploading.
     */
    void bindViews(TextView... views) {
        Observable<Boolean> observable = DishesVerifiers.textVerifier(views);
        if (observable != null) {
            subscription = observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setUploading);
        }
    }

    /**
     * The flag is passed straight to the repo's setEnabled, which is shared by the other
     * presenters that call it.
     */
    void setUploading(boolean uploading) {
        RepoAccess.getRepo(StockControlRepo.class).setEnabled(uploading);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }
}
