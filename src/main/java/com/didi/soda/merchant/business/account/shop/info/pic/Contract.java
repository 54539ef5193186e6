/*
 * Declares the view and presenter pair for the shop picture screen: the view shows progress and
 * either a local file image or a network image, and its presenter is typed to that view.
 */
package com.didi.soda.merchant.business.account.shop.info.pic;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.common.support.ProgressView;

interface Contract {

    abstract class AbsUploadShopLogoView extends MvpView<AbsUploadShopLogoPresenter> implements ProgressView {
        abstract void showLocalImage(String localImagePath);

        abstract void showNetImage(String netImagePath);
    }

    abstract class AbsUploadShopLogoPresenter extends MvpPresenter<AbsUploadShopLogoView> {
    }
}
