/*
 * Declares the paired abstract presenter and view types for the receive-order page. Each is
 * parameterized by the other, so a presenter subclass is tied to this view type and a view
 * subclass to this presenter type.
 */
package com.didi.soda.merchant.bizs.setting.receiveOrder;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;

interface Contract {

    abstract class AbsReceiveOrderPresenter extends PagePresenter<AbsReceiveOrderView> {
        public AbsReceiveOrderPresenter() {
            // Boolean.FALSE unboxes to false, so this block never runs and the constructor does
            // nothing more.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {}
            }
        }
    }

    abstract class AbsReceiveOrderView extends PageView<AbsReceiveOrderPresenter> {
        public AbsReceiveOrderView() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {}
            }
        }
    }

}
