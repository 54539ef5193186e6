package com.didi.soda.nova.skeleton.dsl;

import java.util.ArrayList;

/**
 * What a generated DSL class (X_SkeletonPageDsl.getPageDslInfo or
 * X_SkeletonComponentDsl.getComponentDslInfo) declares about a page or component: its layout,
 * title, logic view, presenter and children. A page or component built without its own view or
 * presenter takes them from here.
 */
public class ResolveDslResult {

    public Class<?> parentPage;
    public Class<?> parent;
    public int layoutId;
    public String title;
    public int flags;
    public int pageType;
    public ArrayList components;
    public ArrayList childEntries;
    public ArrayList children;
    public ArrayList<CompEntry> compEntries;
    /** Other names DSL classes give the child list. */
    public ArrayList childComponents;
    public ArrayList dependencies;
    public ArrayList dslItems;
    /**
     * The logic view; component DSL classes name it view or logicView.
     */
    public Object logicView;
    public Object view;
    public Object presenter;

    /**
     * A component a page's DSL declares: its class and the id of the view it goes in.
     */
    public static class CompEntry {
        public Class<?> componentClass;
        public int containerId;
    }
}
