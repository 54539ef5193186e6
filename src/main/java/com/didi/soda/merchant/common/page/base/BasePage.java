/*
 * Base page; reloadPage is an empty hook that subclasses may override.
 */
package com.didi.soda.merchant.common.page.base;

import com.didi.app.nova.skeleton.ScopeController;

/**
 * [基础页面Page]<br/>
 */
public abstract class BasePage extends ScopeController {
    public void reloadPage() {

    }
}
