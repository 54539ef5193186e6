package com.didi.soda.merchant.common.widget.loopview;

/**
 * Told the index that a picker wheel settles on.
 */
public interface OnItemSelectedListener extends rui.internal.loopview.OnItemSelectedListener {
}
