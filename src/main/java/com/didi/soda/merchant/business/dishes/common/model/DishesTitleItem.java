/*
 * Row model holding one title string; it implements BinderListener without adding any methods.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import com.didi.app.nova.support.view.recyclerview.binder.BinderListener;

public class DishesTitleItem implements BinderListener {
    public String title;
}
