package com.didi.app.nova.skeleton.mvvm.support.adapters;

/**
 * Has no members; its TextWatcher adapter is TextBindings$1.
 */
public final class TextBindings {
}
