/*
 * Binds the view's four widget fields to their layout ids through findRequiredViewAsType, so a
 * missing id or a wrong widget type fails at bind time. unbind nulls every field and the target,
 * so a second call throws IllegalStateException.
 */
package com.didi.soda.merchant.business.account.shop.info.pic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

public class UploadShopPicView_ViewBinding<T extends UploadShopPicView> implements Unbinder {
    protected T target;

    public UploadShopPicView_ViewBinding(T target, View source) {
        this.target = target;

        // Each description string is what findRequiredViewAsType reports if that view is absent or
        // has a different type.
        target.mChooseShopPicLl = Utils.findRequiredViewAsType(source, R.id.choose_shop_pic_fl, "field 'mChooseShopPicLl'", FrameLayout.class);
        target.mUploadShopPicHintTv = Utils.findRequiredViewAsType(source, R.id.tv_upload_shop_pic_hint, "field 'mUploadShopPicHintTv'", TextView.class);
        target.mShopPicIv = Utils.findRequiredViewAsType(source, R.id.iv_shop_pic, "field 'mShopPicIv'", ImageView.class);
        target.mUploadShopPicLv = Utils.findRequiredViewAsType(source, R.id.lv_upload_shop_pic, "field 'mUploadShopPicLv'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target also acts as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mChooseShopPicLl = null;
        target.mUploadShopPicHintTv = null;
        target.mShopPicIv = null;
        target.mUploadShopPicLv = null;

        this.target = null;
    }
}
