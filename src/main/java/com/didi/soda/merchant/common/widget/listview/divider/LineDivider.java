package com.didi.soda.merchant.common.widget.listview.divider;

import com.didi.app.nova.support.view.recyclerview.decoration.BaseDecoration;

/**
 * A full-width line of the given colour and height under every row but the last.
 */
public class LineDivider extends BaseDecoration {

    public LineDivider(int color, int height) {
        super(color, height);
    }
}
