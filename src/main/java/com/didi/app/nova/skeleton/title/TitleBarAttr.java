package com.didi.app.nova.skeleton.title;

/**
 * The look of the whole title bar.
 */
public class TitleBarAttr {

    private int backgroundColor;

    public TitleBarAttr(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
