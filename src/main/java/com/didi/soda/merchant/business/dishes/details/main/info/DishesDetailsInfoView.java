/*
 * Shows and edits the dish's text fields, category and head picture. bindDetails fills the fields
 * from an entity, loads the picture when a path or URL is present, and then hands the editable
 * views to the presenter. fillDetails later copies the text back into an entity. The picture
 * controls open a popup menu built from photoOptions, and the chosen option starts
 * ImageGridActivity through the injected ActivityResultListener. The category label opens
 * DishesDetailsCategoryPage seeded with the current names, and its selection is written back into
 * the presenter. setPicVisible switches between the loaded picture and the add-picture hint.
 */
package com.didi.soda.merchant.business.dishes.details.main.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.image.FitType;
import com.didi.app.nova.skeleton.image.ImageLoader;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.BundleBuilder;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.edittext.EditTextCompat;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.nova.assembly.popup.PopupHelper;
import com.didi.nova.assembly.popup.menulist.MenuListPresenter;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.PopupHost;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.business.dishes.common.model.StockGetDetailsEntity;
import com.didi.soda.merchant.business.dishes.details.category.DishesDetailsCategoryPage;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.didi.soda.merchant.common.support.ActivityResultListener;
import com.didi.soda.merchant.common.util.PhoneUtils;

import java.util.Arrays;
import java.util.List;

class DishesDetailsInfoView extends MvpView<DishesDetailsInfoPresenter>{

    @BindView(R.id.merchant_dishes_iv_dishes_pic)
    ImageView mDishesPic;
    @BindView(R.id.merchant_dishes_ib_take_pic)
    ImageButton mTakePic;
    @BindView(R.id.merchant_dishes_details_info_tv_size)
    TextView mPicSizeHint;
    @BindView(R.id.merchant_dishes_details_info_btn_add_pic)
    Button mAddPic;
    @BindView(R.id.merchant_dishes_et_dishes_name)
    EditTextCompat mDishesName;
    @BindView(R.id.merchant_dishes_et_dishes_disc)
    EditText mDishesDisc;
    @BindView(R.id.merchant_dishes_et_raw_material)
    EditText mRawMaterial;
    @BindView(R.id.merchant_dishes_tv_dishes_cate)
    TextView mCateName;

    /**
     * Both are used without checks once the picture controls are tapped, so the component must set
     * them first.
     */
    private ActivityResultListener activityLauncher;
    private PopupHost popupHost;
    /**
     * Menu labels. Only index 0 makes the picker start in take-photo mode.
     */
    private String[] photoOptions = {"拍照","从相册上传"};

    /**
     * Cached in onCreate. bindDetails and the click handlers read it, so they must run after
     * onCreate.
     */
    private DishesDetailsInfoPresenter infoPresenter;

    void setActivityLauncher(ActivityResultListener activityLauncher) {
        this.activityLauncher = activityLauncher;
    }

    void setPopupHost(PopupHost popupHost) {
        this.popupHost = popupHost;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        View v= inflater.inflate(R.layout.merchant_component_dishes_info, viewGroup,true);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ButterKnife.bind(this, getView());
        // Starts in the add-picture state until a head image is loaded.
        setPicVisible(false);
        infoPresenter = getPresenter();
    }

    void bindDetails(StockGetDetailsEntity detailsEntity) {
        mDishesName.setText(detailsEntity.itemName);
        mDishesDisc.setText(detailsEntity.itemDesc);
        mRawMaterial.setText(detailsEntity.rawMaterial);
        // The category text comes from presenter state, not from the entity.
        mCateName.setText(infoPresenter.getCategoryNames());
        // A null or empty headImg leaves the add-picture state in place.
        if (!TextUtils.isEmpty(detailsEntity.headImg)) {
            loadHeadImage(detailsEntity.headImg);
        }
        // The views are handed over only after they hold the entity's values.
        getPresenter().bindViews(mDishesName, mDishesDisc, mRawMaterial, mCateName);
    }

    @OnClick()
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.merchant_dishes_ib_take_pic:
            case R.id.merchant_dishes_details_info_btn_add_pic:
                showImageSourceMenu();
                break;
            case R.id.merchant_dishes_tv_dishes_cate:

                DishesDetailsCategoryPage page = new DishesDetailsCategoryPage() {
                    @Override
                    protected void provideSelectedItem(List<CategoryInfo> selectedItem) {
                        // The selection is applied only while a scope context exists and its
                        // lifecycle is active. A result that arrives later is dropped.
                        if(getScopeContext()!=null && getScopeContext().getLifecycle().isActive()) {
                            infoPresenter.setCategories(selectedItem);
                            mCateName.setText(infoPresenter.getCategoryNames());
                        }
                    }
                };
                // The current label is split on commas; for example "Hot,Cold" becomes
                // ["Hot","Cold"]. An empty label yields an array holding one empty string.
                page.setArgs(new BundleBuilder(new Bundle())
                        .putStringArray("extra_categories", infoPresenter.getCategoryNames().split(",")).build());
                getScopeContext().getNavigator().push(page);
                break;
            default:
                break;
        }
    }

    private void showImageSourceMenu() {
        popupHost.showPopup(buildImageSourceMenu());
    }

    private PopupComponent buildImageSourceMenu() {
        return PopupHelper.createMenuList(popupHost.getPopupContainer(), new MenuListPresenter<String>() {

            @Override
            public List<String> assignMenuListData() {
                return Arrays.asList(photoOptions);
            }

            @Override
            public String assignItemContent(String item) {
                return item;
            }

            @Override
            public String bottomBtnText() {
                return "取消";
            }

            @Override
            public void onItemClick(String item) {
                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                // Only the first option adds the TAKE extra; any other item opens the picker
                // without it. The launcher gets request code 100 either way.
                if (TextUtils.equals(photoOptions[0], item))
                    intent.putExtra("TAKE", true);

                activityLauncher.onResult(intent, 100);
            }

            @Override
            public void onCancel() {
                setPicVisible(true);
            }


        });
    }

    /**
     * true shows the picture and hides the size hint and the add button. false does the reverse.
     */
    private void setPicVisible(boolean isShow) {
        if (isShow) {
            ViewUtils.showView(mDishesPic);
            ViewUtils.hideView(mPicSizeHint);
            ViewUtils.hideView(mAddPic);
        } else {
            ViewUtils.hideView(mDishesPic);
            ViewUtils.showView(mPicSizeHint);
            ViewUtils.showView(mAddPic);
        }
    }

    void loadHeadImage(String url) {
        setPicVisible(true);
        // local paths need a file scheme for the image loader
        url = url.contains("http") ? url : "file://" + url;
        // The same default drawable is used both while loading and on failure, and the image is
        // fitted at 4:3.
        ImageLoader.with(getContext()).load(FitType.FIT_4_3, url).placeholder(R.drawable.merchant_pic_stock_detail_default_head_img).
                error(R.drawable.merchant_pic_stock_detail_default_head_img).build().into(mDishesPic);
    }

    StockGetDetailsEntity fillDetails(StockGetDetailsEntity entity){
        // Name and raw material pass through PhoneUtils.removeWhitespace, but the description is
        // kept as typed. The given entity is changed in place and returned.
        entity.itemName = PhoneUtils.removeWhitespace(mDishesName.getText().toString());
        entity.itemDesc = mDishesDisc.getText().toString();
        entity.rawMaterial = PhoneUtils.removeWhitespace(mRawMaterial.getText().toString());
        return entity;
    }

}
