package com.didi.app.nova.support.view.recyclerview.decoration;

/**
 * A line of the colour and height (px) under every row but the last.
 */
public class ColorItemDecoration extends BaseItemDecoration {

    public ColorItemDecoration(int color, int height) {
        super(color, height);
    }
}
