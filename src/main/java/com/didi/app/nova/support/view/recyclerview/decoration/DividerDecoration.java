package com.didi.app.nova.support.view.recyclerview.decoration;

/**
 * A divider of the colour and height (px) under every row but the last.
 */
public class DividerDecoration extends BaseDecoration {

    public DividerDecoration(int color, int height) {
        super(color, height);
    }
}
