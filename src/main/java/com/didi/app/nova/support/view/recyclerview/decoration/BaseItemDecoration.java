package com.didi.app.nova.support.view.recyclerview.decoration;

/**
 * A divider decoration (the name some binders take).
 */
public abstract class BaseItemDecoration extends BaseDecoration {

    protected BaseItemDecoration(int color, int height) {
        super(color, height);
    }
}
