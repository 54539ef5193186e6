package com.didi.app.nova.skeleton.title;

import android.view.View;

/**
 * One item of a title bar side (a text or an icon) with its click listener.
 */
public abstract class TitleItemAttr {

    View.OnClickListener clickListener;

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
