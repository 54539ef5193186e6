/*
 * Page component for the order list, marked with @SkeletonComponent; it adds nothing of its own
 * and only passes its container to PageComponent.
 */
package com.didi.soda.merchant.component.order.list;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.hotpatch.Hack;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonComponent;

@SkeletonComponent
public class OrderListComponent extends PageComponent {

    public OrderListComponent(ViewGroup viewGroup) {
        super(viewGroup);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
