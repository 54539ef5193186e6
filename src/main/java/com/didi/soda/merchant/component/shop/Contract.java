/*
 * Groups the shops page's abstract presenter and view together with the two row types the view
 * lists: HeaderItem for a group title with a logo, and ContentItem for one selectable shop of a
 * contractor. View.setItems receives both kinds mixed in one list, and the binders and the view
 * tell them apart by class.
 */
package com.didi.soda.merchant.component.shop;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.app.nova.support.view.recyclerview.binder.ItemData;
import com.didi.soda.merchant.model.Contractor;
import com.didi.soda.merchant.model.Shop;

import java.util.List;

interface Contract {

    abstract class Presenter extends PagePresenter<View> {

    }

    abstract class View extends PageView<Presenter> {

        abstract void setItems(List<ItemData> items);
    }

    class HeaderItem implements ItemData {

        public String title;

        public String logo;

        HeaderItem(String title,String logo) {
            this.title=title;
            this.logo=logo;
        }
    }

    class ContentItem implements ItemData {

        public String content;

        public Contractor contractor;

        public boolean isCurrent;

        public Shop shop;

        ContentItem(String content,Contractor contractor,Shop shop,boolean isCurrent){
            this.content=content;
            this.contractor=contractor;
            this.shop=shop;
            this.isCurrent=isCurrent;
        }
    }
}
