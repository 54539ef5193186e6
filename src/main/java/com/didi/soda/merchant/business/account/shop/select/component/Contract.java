/*
 * Declares the MVP pair for the shop list and the two row models it shows. The presenter builds
 * one flat list that mixes HeaderItem and ContentItem objects, and View.setItems receives it. Each
 * HeaderItem must come before the ContentItems that belong to it, because the logic view places
 * content rows in the section opened by the latest header.
 */
package com.didi.soda.merchant.business.account.shop.select.component;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.view.recyclerview.binder.BinderListener;
import com.didi.soda.merchant.business.account.common.model.Contractor;
import com.didi.soda.merchant.business.account.common.model.Shop;

import java.util.List;

interface Contract {

    abstract class View extends MvpView<Presenter> {

        abstract void setItems(List<BinderListener> items);
    }

    abstract class Presenter extends MvpPresenter<View> {

    }

    class ContentItem implements BinderListener {
        public String content;

        public Contractor contractor;

        public Shop shop;

        public boolean isCurrent;

        ContentItem(String content, Contractor contractor, Shop shop, boolean isCurrent) {
            this.content = content;
            this.contractor = contractor;
            this.shop = shop;
            this.isCurrent = isCurrent;
        }
    }

    class HeaderItem implements BinderListener {
        public String title;

        public String logo;

        HeaderItem(String title, String logo) {
            this.title = title;
            this.logo = logo;
        }
    }


}
