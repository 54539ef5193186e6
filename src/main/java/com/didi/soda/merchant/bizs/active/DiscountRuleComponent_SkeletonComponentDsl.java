/*
 * Describes a component for the skeleton DSL. Each call builds a new result with an empty child
 * list, a fresh NewDiscountPage.DiscountRuleView and a fresh DiscountRulePresenter. The @Keep
 * annotation keeps this method through code shrinking.
 */
package com.didi.soda.merchant.bizs.active;

import android.support.annotation.Keep;

import com.didi.hotpatch.Hack;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class DiscountRuleComponent_SkeletonComponentDsl {
  @Keep
  public static final ResolveDslResult getComponentDslInfo() {
    ResolveDslResult result = new ResolveDslResult();
    // The child list is empty rather than null, so callers can iterate it directly.
    result.children = new ArrayList<>();
    result.view = new NewDiscountPage.DiscountRuleView();
    result.presenter = new NewDiscountPage.DiscountRulePresenter();
    return result;
  }

  public DiscountRuleComponent_SkeletonComponentDsl() {
    if (Boolean.FALSE) System.out.println(Hack.class);
  }
}
