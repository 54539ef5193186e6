/*
 * Declares the shop logo upload view and presenter pair. The view can show either a local file
 * path or a network URL and reports its loading state, while the presenter adds no methods of its
 * own.
 */
package com.didi.soda.merchant.bizs.shop.pic;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.support.LoadingStateView;

interface Contract {

    abstract class AbsUploadShopLogoView extends PageView<AbsUploadShopLogoPresenter> implements LoadingStateView {
        abstract void showLocalImage(String shopLogoUrl);
        abstract void showNetImage(String shopLogoUrl);
    }

    abstract  class AbsUploadShopLogoPresenter extends PagePresenter<AbsUploadShopLogoView> {
    }
}
