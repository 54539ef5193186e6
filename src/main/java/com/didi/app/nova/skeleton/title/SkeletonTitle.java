package com.didi.app.nova.skeleton.title;

/**
 * A title bar: a centre title and items on the left and right.
 */
public interface SkeletonTitle {

    void setTitle(TitleAttr titleAttr);

    void setLeft(TitleItemAttr... attrs);

    void setRight(TitleItemAttr... attrs);

    void setHidden(boolean hidden);

    void setStyle(TitleBarAttr titleBarAttr);
}
