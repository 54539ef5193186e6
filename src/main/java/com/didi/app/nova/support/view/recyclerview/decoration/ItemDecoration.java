package com.didi.app.nova.support.view.recyclerview.decoration;

/**
 * An ItemDecorator (the name some binders take).
 */
public interface ItemDecoration extends ItemDecorator {
}
