/*
 * Describes the skeleton page for the special-price list: the title "特价菜" (special-price dishes),
 * its layout, and new View and Presenter instances on each call, with no parent page, child pages
 * or components.
 */
package com.didi.soda.merchant.bizs.active;

import android.support.annotation.Keep;
import android.view.View;

import com.didi.soda.merchant.R;
import com.didi.soda.nova.skeleton.dsl.DslComponent;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

@Keep
public final class ListSpecialPricePage_SkeletonPageDsl  {
  public final static ResolveDslResult getPageDslInfo() {
    ResolveDslResult resolveDslResult = new ResolveDslResult();
    resolveDslResult.parentPage = null;
    resolveDslResult.flags = 0;
    resolveDslResult.title = "特价菜";
    resolveDslResult.layoutId = R.layout.merchant_active_special_price_page;
    resolveDslResult.childPages = new ArrayList<>();
    resolveDslResult.logicView = new ListSpecialPricePage.View();
    resolveDslResult.presenter = new ListSpecialPricePage.Presenter();
    resolveDslResult.compEntries = new ArrayList<>();
    return resolveDslResult;
  }

  /**
   * The incoming entries and view are ignored; since getPageDslInfo declares no component entries,
   * the list returned is always empty.
   */
  public final static ArrayList<DslComponent> newComponents(
      ArrayList<ResolveDslResult.CompEntry> comps, View view) {
    ArrayList<DslComponent> components = new ArrayList<>();
    return components;
  }
}
