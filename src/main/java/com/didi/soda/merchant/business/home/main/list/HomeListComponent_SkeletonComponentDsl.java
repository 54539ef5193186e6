/*
 * Builds the ResolveDslResult for the home list: an empty children list, a new HomeListView and a
 * new HomeListPresenter, all created fresh on every call.
 */
package com.didi.soda.merchant.business.home.main.list;

import android.support.annotation.Keep;

import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class HomeListComponent_SkeletonComponentDsl {
  @Keep
  public static final ResolveDslResult getComponentDslInfo() {
    ResolveDslResult localResult = new ResolveDslResult();
    localResult.children = new ArrayList();
    localResult.view = new HomeListView();
    localResult.presenter = new HomeListPresenter();
    return localResult;
  }
}
