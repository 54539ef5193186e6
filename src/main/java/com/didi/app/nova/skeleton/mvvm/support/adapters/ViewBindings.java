package com.didi.app.nova.skeleton.mvvm.support.adapters;

/**
 * Has no members; its view listener adapters are ViewBindings$1 to $6.
 */
public final class ViewBindings {
}
