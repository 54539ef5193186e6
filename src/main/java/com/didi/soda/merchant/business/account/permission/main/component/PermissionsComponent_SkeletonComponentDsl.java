/*
 * Returns a new PermissionsView and PermissionsPresenter with an empty dependency list on every
 * call. @Keep stops code shrinking from removing or renaming the method.
 */
package com.didi.soda.merchant.business.account.permission.main.component;

import android.support.annotation.Keep;

import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class PermissionsComponent_SkeletonComponentDsl {
  @Keep
  public static final ResolveDslResult getComponentDslInfo() {
    ResolveDslResult result = new ResolveDslResult();
    result.dependencies = new ArrayList<>();
    result.logicView = new PermissionsView();
    result.presenter = new PermissionsPresenter();
    return result;
  }
}
