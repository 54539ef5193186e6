/*
 * Connects NavigationView's annotated fields and click handlers to views found under a source
 * view, and undoes that in unbind. The constructor looks up each required view by id and casts it
 * to the field type. For the switch-shop text, shop icon and shop name, it also keeps the view and
 * attaches a debouncing click listener that calls the matching handler. unbind clears the fields
 * and those listeners and drops the target, so a second call returns early.
 */
package com.didi.soda.merchant.common.component.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.SpannableTextView;

public class NavigationView_ViewBinding<T extends NavigationView> implements Unbinder {
    protected T target;

	/**
	 * These three views are kept only so that unbind can remove the click listeners set on them.
	 */
	private View switchShopView;
	private View shopIconView;
	private View shopNameView;

    public NavigationView_ViewBinding(T target, View source) {
		this.target = target;

		// The findRequired helpers throw when the id is missing or the view has the wrong type,
		// and the message names the field.
		target.mNv = Utils.findRequiredViewAsType(source, R.id.merchant_nv_order, "field 'mNv'", android.support.design.widget.NavigationView.class);
		target.mDrawerRv = Utils.findRequiredViewAsType(source, R.id.merchant_rv_common_sidebar_funcs, "field 'mDrawerRv'", SodaRecyclerView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.merchant_tv_switch_shop, "field 'mSwitchShop' and method 'onSwitchShop'");
		target.mSwitchShop = Utils.castView(view, R.id.merchant_tv_switch_shop, "field 'mSwitchShop'", TextView.class);
		this.switchShopView = view;
		// ButterKnife's debouncing listener ignores rapid repeat clicks.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSwitchShop();
			}
		});
		target.mSwitchShopArrow = Utils.findRequiredViewAsType(source, R.id.merchant_iv_switch_arrow, "field 'mSwitchShopArrow'", ImageView.class);
		target.mSwitchShopLine = Utils.findRequiredView(source, R.id.merchant_iv_switch_line, "field 'mSwitchShopLine'");
		// The shop icon and the shop name both call onClickShopInfo, each through its own
		// listener.
		view = Utils.findRequiredView(source, R.id.merchant_iv_shopIcon, "field 'mShopIcon' and method 'onClickShopInfo'");
		target.mShopIcon = Utils.castView(view, R.id.merchant_iv_shopIcon, "field 'mShopIcon'", ImageView.class);
		this.shopIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickShopInfo();
			}
		});
		view = Utils.findRequiredView(source, R.id.merchant_tv_shopName, "field 'mShopName' and method 'onClickShopInfo'");
		target.mShopName = Utils.castView(view, R.id.merchant_tv_shopName, "field 'mShopName'", SpannableTextView.class);
		this.shopNameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickShopInfo();
			}
		});
    }

    @Override
    public void unbind() {
        // Target is null after the first unbind, so later calls do nothing.
        if (target == null) {
            return;
        }
        target.mNv = null;
        target.mDrawerRv = null;
        target.mSwitchShop = null;
        target.mSwitchShopArrow = null;
        target.mSwitchShopLine = null;
        target.mShopIcon = null;
        target.mShopName = null;
        // Removing the listeners stops the views from keeping the target reachable through them.
        switchShopView.setOnClickListener(null);
        switchShopView = null;
        shopIconView.setOnClickListener(null);
        shopIconView = null;
        shopNameView.setOnClickListener(null);
        shopNameView = null;
        target = null;
    }
}
