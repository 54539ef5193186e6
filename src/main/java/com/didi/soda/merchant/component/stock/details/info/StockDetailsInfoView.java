/*
 * View for editing a dish's photo, name, description, raw material and category. showDetails fills
 * the fields from an entity and hands the editable views to the presenter; fillDetails later
 * writes the edited text back into an entity. A photo tap opens a two-option menu whose choice
 * starts ImageGridActivity through the activity host. A category tap pushes a category page whose
 * selection updates the presenter and the label. The photo area switches between the loaded image
 * and the size hint with its add button.
 */
package com.didi.soda.merchant.component.stock.details.info;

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
import butterknife.OnClick;

import com.didi.app.nova.foundation.imageloader.FitType;
import com.didi.app.nova.foundation.imageloader.ImageLoader;
import com.didi.app.nova.skeleton.PageView;
import com.didi.app.nova.support.util.BundleBuilder;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.edittext.EditTextCompat;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.nova.assembly.popup.PopupFactory;
import com.didi.nova.assembly.popup.menulist.MenuListProvider;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.stock.StockActivityHost;
import com.didi.soda.merchant.bizs.stock.StockDetailsEditListener;
import com.didi.soda.merchant.bizs.stock.details.StockDetailsCategoryPage;
import com.didi.soda.merchant.model.CategoryInfo;
import com.didi.soda.merchant.model.entities.StockGetDetailsEntity;
import com.didi.soda.merchant.support.PhoneNumberFormatter;
import com.didi.soda.merchant.widget.ImageGridActivity;

import java.util.Arrays;
import java.util.List;

class StockDetailsInfoView extends PageView<StockDetailsInfoPresenter> {
    @BindView(R.id.merchant_stock_iv_dishes_pic)
    ImageView mDishesPic;

    @BindView(R.id.merchant_stock_ib_take_pic)
    ImageButton mTakePic;

    @BindView(R.id.merchant_stock_details_info_tv_size)
    TextView mPicSizeHint;

    @BindView(R.id.merchant_stock_details_info_btn_add_pic)
    Button mAddPic;

    @BindView(R.id.merchant_stock_et_dishes_name)
    EditTextCompat mDishesName;

    @BindView(R.id.merchant_stock_et_dishes_disc)
    EditText mDishesDisc;

    @BindView(R.id.merchant_stock_et_raw_material)
    EditText mRawMaterial;

    @BindView(R.id.merchant_stock_tv_dishes_cate)
    TextView mCateName;

    /**
     * Cached in onCreate; the anonymous category page and menu provider read it when they run.
     */
    private StockDetailsInfoPresenter presenter;
    private StockActivityHost activityHost;
    private StockDetailsEditListener popupHost;
    /**
     * Labels mean "take photo" and "upload from album". The first entry is matched in onItemClick
     * to ask the picker for the camera.
     */
    private String[] pickOptions = new String[]{"拍照", "从相册上传"};

    StockDetailsInfoView() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    void setActivityHost(StockActivityHost activityHost) {
        this.activityHost = activityHost;
    }

    void setPopupHost(StockDetailsEditListener popupHost) {
        this.popupHost = popupHost;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parentView) {
        // With attachToRoot true, the layout is added to parentView and parentView itself is
        // returned.
        return inflater.inflate(R.layout.merchant_component_dishes_info, parentView, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts with no image, so the size hint and add button show until loadHeadImg runs.
        setPicVisible(false);
        presenter = getPresenter();
    }

    void showDetails(StockGetDetailsEntity details) {
        mDishesName.setText(details.itemName);
        mDishesDisc.setText(details.itemDesc);
        mRawMaterial.setText(details.rawMaterial);
        // The category label comes from the presenter rather than from a field on the entity.
        mCateName.setText(presenter.getCateName());
        // A null or empty headImg leaves the no-image state set in onCreate.
        if (!TextUtils.isEmpty(details.headImg)) {
            loadHeadImg(details.headImg);
        }
        // Runs after the fields are filled, so the presenter gets the four views already holding
        // the entity's values.
        getPresenter().bindViews(mDishesName, mDishesDisc,
                mRawMaterial, mCateName);
    }

    @OnClick({R.id.merchant_stock_ib_take_pic, R.id.merchant_stock_details_info_btn_add_pic, R.id.merchant_stock_tv_dishes_cate})
    void onClick(View view) {
        switch (view.getId()) {
            // Both photo controls open the same pick menu.
            case R.id.merchant_stock_ib_take_pic:
            case R.id.merchant_stock_details_info_btn_add_pic:
                showPickMenu();
                break;
            case R.id.merchant_stock_tv_dishes_cate:
                StockDetailsCategoryPage page = new StockDetailsCategoryPage() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    protected void provideSelectedItem(List<CategoryInfo> selected) {
                        // The selection is stored first so that getCateName already returns the
                        // new label.
                        presenter.setSelectedCategories(selected);
                        mCateName.setText(presenter.getCateName());
                    }
                };
                // The current label is split on commas to preselect categories, so "A,B" becomes
                // ["A","B"]. An empty label yields one empty string.
                page.setArgs(new BundleBuilder(new Bundle()).putStringArray("extra_categories", presenter.getCateName().split(",")).build());
                getScopeContext().getNavigator().push(page);
                break;
        }
    }

    private void showPickMenu() {
        popupHost.showPopup(createPickMenu());
    }




    private PopupComponent createPickMenu() {
        return PopupFactory.createMenuList(popupHost.getPopupContainer(), new MenuListProvider<String>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public String assignItemContent(String s) {
                return s;
            }

            @Override
            public List assignMenuListData() {
                // Rows are the two pickOptions strings, shown unchanged by assignItemContent.
                return Arrays.asList(pickOptions);
            }

            @Override
            public void onItemClick(String s) {
                Intent imagePickerIntent = new Intent(getContext(), ImageGridActivity.class);
                // Only the first option adds TAKE=true; the album option sends the same intent
                // without it. Request code 100 is what the host receives with the result.
                if (TextUtils.equals(pickOptions[0], s)) {
                    imagePickerIntent.putExtra("TAKE", true);
                }
                activityHost.startActivityForResult(imagePickerIntent, 100);
            }

            @Override
            public String bottomBtnText() {
                return "取消";
            }

            @Override
            public void onCancel() {
                getLogicView().dismiss(true);
            }

        });
    }




    /**
     * true shows the image and hides the hint and add button; false does the reverse.
     */
    private void setPicVisible(boolean b) {
        if (b) {
            ViewUtils.show(mDishesPic);
            ViewUtils.hide(mPicSizeHint);
            ViewUtils.hide(mAddPic);
        } else {
            ViewUtils.hide(mDishesPic);
            ViewUtils.show(mPicSizeHint);
            ViewUtils.show(mAddPic);
        }
    }

    void loadHeadImg(String url) {
        setPicVisible(true);
        if (!url.contains("http")) {//表示为本地地址需要加file地址前缀便于加载
            url = "file://" + url;
        }
        // Loads at 4:3, center-cropped, and uses the same default drawable while loading and on
        // error.
        ImageLoader.with(getContext()).load(FitType.FIT_4_3, url).placeholder(R.drawable.merchant_pic_stock_detail_default_head_img).error(R.drawable.merchant_pic_stock_detail_default_head_img).centerCrop().into(mDishesPic);
    }

    /**
     * 包装填充details对象数据
     */
    StockGetDetailsEntity fillDetails(StockGetDetailsEntity details) {
        // Name and raw material pass through PhoneNumberFormatter.format, but the description is
        // copied as typed. The entity passed in is changed in place and also returned.
        details.itemName = PhoneNumberFormatter.format(mDishesName.getText().toString());
        details.itemDesc = mDishesDisc.getText().toString();
        details.rawMaterial = PhoneNumberFormatter.format(mRawMaterial.getText().toString());
        return details;
    }
}
