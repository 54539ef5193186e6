/*
 * Connects DishesDetailsInfoView to its inflated layout. Each of the eight view fields is found by
 * id and checked against its type. The take-picture button, the add-picture button and the
 * category label also get a debouncing click listener that forwards to target.onClick. Those three
 * views are kept in this object so unbind can detach their listeners later. unbind clears all
 * fields and listeners and drops the target. Calling it a second time throws
 * IllegalStateException.
 */
package com.didi.soda.merchant.business.dishes.details.main.info;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.edittext.EditTextCompat;
import com.didi.soda.merchant.R;

public class DishesDetailsInfoView_ViewBinding<T extends DishesDetailsInfoView> implements Unbinder {
    protected T target;

    private View takePicView;
    private View addPicView;
    private View cateView;

    public DishesDetailsInfoView_ViewBinding(final T target, View source) {
        this.target = target;

        target.mDishesPic = Utils.findRequiredViewAsType(source, R.id.merchant_dishes_iv_dishes_pic, "field 'mDishesPic'", ImageView.class);
        // A view that is both a field and a click target is looked up once, then cast, so the
        // field and the listener share one instance. A missing id or a wrong type throws at bind
        // time.
        takePicView = Utils.findRequiredView(source, R.id.merchant_dishes_ib_take_pic, "field 'mTakePic' and method 'onClick'");
        target.mTakePic = Utils.castView(takePicView, R.id.merchant_dishes_ib_take_pic, "field 'mTakePic'", ImageButton.class);
        // Debouncing ignores a repeat click that comes before the previous one is handled. A quick
        // double tap therefore does not open the menu twice.
        takePicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPicSizeHint = Utils.findRequiredViewAsType(source, R.id.merchant_dishes_details_info_tv_size, "field 'mPicSizeHint'", TextView.class);
        addPicView = Utils.findRequiredView(source, R.id.merchant_dishes_details_info_btn_add_pic, "field 'mAddPic' and method 'onClick'");
        target.mAddPic = Utils.castView(addPicView, R.id.merchant_dishes_details_info_btn_add_pic, "field 'mAddPic'", Button.class);
        addPicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The layout must use EditTextCompat here; a plain EditText fails the type check.
        target.mDishesName = Utils.findRequiredViewAsType(source, R.id.merchant_dishes_et_dishes_name, "field 'mDishesName'", EditTextCompat.class);
        target.mDishesDisc = Utils.findRequiredViewAsType(source, R.id.merchant_dishes_et_dishes_disc, "field 'mDishesDisc'", EditText.class);
        target.mRawMaterial = Utils.findRequiredViewAsType(source, R.id.merchant_dishes_et_raw_material, "field 'mRawMaterial'", EditText.class);
        cateView = Utils.findRequiredView(source, R.id.merchant_dishes_tv_dishes_cate, "field 'mCateName' and method 'onClick'");
        target.mCateName = Utils.castView(cateView, R.id.merchant_dishes_tv_dishes_cate, "field 'mCateName'", TextView.class);
        cateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDishesPic = null;
        target.mTakePic = null;
        target.mPicSizeHint = null;
        target.mAddPic = null;
        target.mDishesName = null;
        target.mDishesDisc = null;
        target.mRawMaterial = null;
        target.mCateName = null;

        // Clearing the listeners stops these views from calling back into a view that has been
        // torn down.
        takePicView.setOnClickListener(null);
        takePicView = null;
        addPicView.setOnClickListener(null);
        addPicView = null;
        cateView.setOnClickListener(null);
        cateView = null;

        this.target = null;
    }
}
