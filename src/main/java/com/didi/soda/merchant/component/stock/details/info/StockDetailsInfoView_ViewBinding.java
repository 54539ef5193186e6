/*
 * Binds the eight view fields of StockDetailsInfoView from the source view and sends clicks on the
 * photo button, add button and category label to target.onClick. The three clickable views are
 * also kept in this object's own fields, so unbind can detach their listeners. unbind clears every
 * field, then the listeners, then the target, which makes a second call throw.
 */
package com.didi.soda.merchant.component.stock.details.info;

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
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class StockDetailsInfoView_ViewBinding<T extends StockDetailsInfoView> implements Unbinder {
    protected T target;

    /**
     * These three fields hold the clickable views so unbind can remove their listeners after the
     * target's fields are nulled.
     */
    private View takePicView;
    private View addPicView;
    private View cateView;

    public StockDetailsInfoView_ViewBinding(final T target, View source) {
        this.target = target;

        // android:id="@+id/merchant_stock_iv_dishes_pic"
        target.mDishesPic = Utils.a(source, R.id.merchant_stock_iv_dishes_pic, "field 'mDishesPic'", ImageView.class);
        // android:id="@+id/merchant_stock_ib_take_pic"
        takePicView = Utils.a(source, R.id.merchant_stock_ib_take_pic, "field 'mTakePic' and method 'onClick'");
        // Filled from takePicView rather than from source, so the field and the click listener
        // refer to the same view.
        target.mTakePic = Utils.b(takePicView, R.id.merchant_stock_ib_take_pic, "field 'mTakePic'", ImageButton.class);
        // Butterknife's debouncing listener calls doClick. doClick forwards to the view's onClick,
        // which switches on the view id.
        takePicView.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {}
                }
            }

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // android:id="@+id/merchant_stock_details_info_tv_size"
        target.mPicSizeHint = Utils.a(source, R.id.merchant_stock_details_info_tv_size, "field 'mPicSizeHint'", TextView.class);
        // android:id="@+id/merchant_stock_details_info_btn_add_pic"
        addPicView = Utils.a(source, R.id.merchant_stock_details_info_btn_add_pic, "field 'mAddPic' and method 'onClick'");
        // Same pattern as the photo button: the field is filled from addPicView, which also gets
        // the click listener.
        target.mAddPic = Utils.b(addPicView, R.id.merchant_stock_details_info_btn_add_pic, "field 'mAddPic'", Button.class);
        addPicView.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {}
                }
            }

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // android:id="@+id/merchant_stock_et_dishes_name"
        target.mDishesName = Utils.a(source, R.id.merchant_stock_et_dishes_name, "field 'mDishesName'", EditTextCompat.class);
        // android:id="@+id/merchant_stock_et_dishes_disc"
        target.mDishesDisc = Utils.a(source, R.id.merchant_stock_et_dishes_disc, "field 'mDishesDisc'", EditText.class);
        // android:id="@+id/merchant_stock_et_raw_material"
        target.mRawMaterial = Utils.a(source, R.id.merchant_stock_et_raw_material, "field 'mRawMaterial'", EditText.class);
        // android:id="@+id/merchant_stock_tv_dishes_cate"
        cateView = Utils.a(source, R.id.merchant_stock_tv_dishes_cate, "field 'mCateName' and method 'onClick'");
        // The category label is both a field and a click target. Its taps reach the category
        // branch of onClick.
        target.mCateName = Utils.b(cateView, R.id.merchant_stock_tv_dishes_cate, "field 'mCateName'", TextView.class);
        cateView.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {}
                }
            }

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of a successful unbind, so this check fails on any later
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields means code that still holds the view sees null controls.
        target.mDishesPic = null;
        target.mTakePic = null;
        target.mPicSizeHint = null;
        target.mAddPic = null;
        target.mDishesName = null;
        target.mDishesDisc = null;
        target.mRawMaterial = null;
        target.mCateName = null;

        // Each anonymous listener captures the target, so removing it stops clicks after unbind
        // from reaching target.onClick.
        takePicView.setOnClickListener(null);
        takePicView = null;
        addPicView.setOnClickListener(null);
        addPicView = null;
        cateView.setOnClickListener(null);
        cateView = null;

        this.target = null;
    }
}
