package com.didi.app.nova.skeleton;

import com.didi.app.nova.skeleton.title.SkeletonTitle;
import com.didi.app.nova.skeleton.title.TitleAttr;
import com.didi.app.nova.skeleton.title.TitleBarAttr;
import com.didi.app.nova.skeleton.title.TitleItemAttr;

/**
 * A page's view of the host's title bar. It keeps what the page set, passes it on while the page
 * is on top, and sets it again whenever the page comes back to the top.
 */
final class PageTitle implements SkeletonTitle {

    private final ScopeController page;
    private TitleAttr title;
    private boolean titleSet;
    private TitleItemAttr[] left;
    private TitleItemAttr[] right;
    private boolean hidden;
    private TitleBarAttr style;

    PageTitle(ScopeController page) {
        this.page = page;
    }

    private SkeletonTitle liveBar() {
        PageInstrument host = page.getPageHost();
        return host != null && host.isTop(page) ? host.getTitleBar() : null;
    }

    @Override
    public void setTitle(TitleAttr titleAttr) {
        title = titleAttr;
        titleSet = true;
        SkeletonTitle bar = liveBar();
        if (bar != null) {
            bar.setTitle(titleAttr);
        }
    }

    @Override
    public void setLeft(TitleItemAttr... attrs) {
        left = attrs;
        SkeletonTitle bar = liveBar();
        if (bar != null) {
            bar.setLeft(attrs);
        }
    }

    @Override
    public void setRight(TitleItemAttr... attrs) {
        right = attrs;
        SkeletonTitle bar = liveBar();
        if (bar != null) {
            bar.setRight(attrs);
        }
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        SkeletonTitle bar = liveBar();
        if (bar != null) {
            bar.setHidden(hidden);
        }
    }

    @Override
    public void setStyle(TitleBarAttr titleBarAttr) {
        style = titleBarAttr;
        SkeletonTitle bar = liveBar();
        if (bar != null) {
            bar.setStyle(titleBarAttr);
        }
    }

    /**
     * Puts the page's title on the bar: what the page set, else its own title text.
     */
    static void apply(ScopeController page, SkeletonTitle bar) {
        PageTitle t = page.peekTitle();
        String text = page.overrideTitle();
        if (t != null && t.titleSet) {
            bar.setTitle(t.title);
        } else {
            bar.setTitle(text == null ? null : new TitleAttr.Builder(text).build());
        }
        bar.setLeft(t != null ? t.left : null);
        bar.setRight(t != null ? t.right : null);
        bar.setHidden(t != null && t.hidden);
        if (t != null && t.style != null) {
            bar.setStyle(t.style);
        }
    }
}
