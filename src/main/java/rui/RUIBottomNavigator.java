/*
 * Lays tabs out in this layout with a weight sum equal to their count, each an inflated frame
 * holding an icon and a text, and keeps one of them marked selected. Property 2000 copies a
 * TabData list into tabs and rebuilds every tab, selecting index 0. Property 2001 moves the
 * selection to a given index without dispatching anything. A user click on another tab moves the
 * selection, stores the new index and dispatches action 2000. selectedTabView and selectedIndex
 * are shared by the click handlers, renderTabs and selectTab, which keep them pointing at the same
 * tab.
 */
package rui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.hotpatch.Hack;
import com.didi.nova.rui.widget.R;

import java.util.ArrayList;
import java.util.List;

import rui.config.DebugConfig;
import rui.util.ObjectUtils;
import rui.prop.RUIProps;
import rui.prop.PropBinding;

/**
 * 底部屏幕的Tab切换视图
 *
 * 可绑定属性：2000 tab项的内容，2001 选中的tab的索引
 * 可派发事件：2000 tab选中改变
 */
public class RUIBottomNavigator extends RUILinearLayout {

    /**
     * Index of the selected tab, returned by property 2001's get; starts at 0 and is reset to 0 by
     * every render.
     */
    private int selectedIndex = PropDefault.SELECTED_TAB_INDEX;
    private List<TabData> tabs;
    /**
     * Null until a non-empty list is rendered, and cleared on each tabs update.
     */
    private FrameLayout selectedTabView; //选中的Tab对应的frameLayout


    public RUIBottomNavigator(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public RUIBottomNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUIBottomNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * tabs must exist before the bindings, since their update methods clear and refill it.
     */
    private void init(Context context, AttributeSet attrs) {
        tabs = new ArrayList<>();
        bindProps();
    }

    private void bindProps() {
        // tab项的内容
        bindPropListener(2000, new PropBinding<List<TabData>>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void update(List<TabData> tabs) {
                // Equal lists, compared element by element through TabData.equals, skip the
                // rebuild; a null list is never treated as equal and clears all tabs.
                if (tabs != null && ObjectUtils.isEqual(RUIBottomNavigator.this.tabs, tabs)) {
                    return;
                }

                RUIBottomNavigator.this.tabs.clear();
                // Cleared before rendering so a view from the old list is not deselected later;
                // renderTabs then sets it to the first tab.
                selectedTabView = null; //自动clear onSelect view
                if (tabs != null) {
                    RUIBottomNavigator.this.tabs.addAll(tabs);
                }
                renderTabs(RUIBottomNavigator.this, RUIBottomNavigator.this.tabs);
            }

            @Override
            public List<TabData> get() {
                return tabs;
            }
        });

        // 选中的tab的索引
        bindPropListener(2001, new PropBinding<Integer>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void update(Integer selectedTabIndex) {
                // A null index means the default, 0. selectTab runs only when the value differs
                // from the stored one. Example: with three tabs and index 0 selected, update(2)
                // selects the third child, while update(0) does nothing.
                if (selectedTabIndex == null) {
                    selectedTabIndex = PropDefault.SELECTED_TAB_INDEX;
                }
                if (RUIBottomNavigator.this.selectedIndex != selectedTabIndex) {
                    selectTab(RUIBottomNavigator.this, selectedTabIndex);
                }
            }

            @Override
            public Integer get() {
                return selectedIndex;
            }
        });

    }


    /**
     * Always called with this as container, so removeAllViews, setWeightSum and addView all act on
     * the same layout; four tabs give a weight sum of 4.
     */
    private void renderTabs(LinearLayout tabContainer, List<TabData> tabDataList) {
        tabContainer.removeAllViews();
        final int count = tabDataList.size();
        if (count == 0) {
            return;
        }

        setWeightSum(count);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            TabData tabData = tabDataList.get(i);
            final int tabIndex = i;
            // Inflated against this layout without attaching, so it receives this layout's params,
            // then added in order; child index therefore equals list index, which selectTab relies
            // on.
            final FrameLayout tabContainerFl = (FrameLayout) inflater.inflate(R.layout.rui_view_bottom_navigator_view_tab, this, false);
            addView(tabContainerFl);

            RUIImage iconImageView = (RUIImage) tabContainerFl.findViewById(R.id.rui_i_bottom_navigator_tab_icon);
            RUIText textView = (RUIText) tabContainerFl.findViewById(R.id.rui_i_bottom_navigator_tab_text);

            RUIProps iconProps = RUIProps.create();
            RUIProps textProps = RUIProps.create();

            iconProps.put(1000, tabData.mIconImageLoadData);
            textProps.put(1000, tabData.mText);

            iconImageView.applyProps(iconProps);
            textView.applyProps(textProps);

            // Each render selects the first tab and resets selectedIndex to 0, whatever was
            // selected before.
            if (i == PropDefault.SELECTED_TAB_INDEX) {
                tabContainerFl.setSelected(true);
                selectedTabView = tabContainerFl;
                selectedIndex = i;
            }

            tabContainerFl.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public void onClick(View v) {
                    // Clicking the already selected tab does nothing. Otherwise the old tab is
                    // deselected, the clicked one selected and its index stored before action 2000
                    // is dispatched with no arguments.
                    if (selectedTabView != tabContainerFl) {
                        //noinspection ConstantConditions
                        selectedTabView.setSelected(false);
                        tabContainerFl.setSelected(true);
                        selectedTabView = tabContainerFl;
                        selectedIndex = tabIndex;
                        RUIBottomNavigator.this.dispatchAction(2000); // 派发tab选中改变事件
                    }
                }
            });

        }
    }

    /**
     * Stores the index before validating it. Out of range, for example 3 with three tabs, throws
     * in debug builds and otherwise returns without changing which view is selected. Unlike a
     * click, it dispatches no action.
     */
    private void selectTab(LinearLayout tabContainer, int selectedTabIndex) {
        this.selectedIndex = selectedTabIndex;
        int tabSize = tabContainer.getChildCount();
        if (selectedTabIndex < 0 || selectedTabIndex >= tabSize) {
            if (DebugConfig.isDebug()) {
                throw new IllegalStateException("selectedTabIndex must be smaller than tab size "
                        + "selectedTabIndex: " + selectedTabIndex
                        + " tab size: " + tabSize);

            }
            return;
        }

        if (selectedTabView != null) {
            //noinspection ConstantConditions
            selectedTabView.setSelected(false);
        }
        selectedTabView = (FrameLayout) tabContainer.getChildAt(selectedTabIndex);
        selectedTabView.setSelected(true);
    }


    public static class Style<T extends RUIBottomNavigator> extends RUILinearLayout.Style<T> {
        public Style() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }



    /**
     * Built through create() and chained setters; equals compares text and icon data so the 2000
     * binding can skip rebuilding an identical list.
     */
    public static class TabData {
        private RUIImage.ImageLoadData mIconImageLoadData;
        private CharSequence mText;

        private TabData() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public static TabData create() {
            return new TabData();
        }

        public TabData setIconImageLoadData(RUIImage.ImageLoadData iconImageLoadData) {
            mIconImageLoadData = iconImageLoadData;
            return this;
        }

        public TabData setText(CharSequence text) {
            mText = text;
            return this;
        }

        public RUIImage.ImageLoadData getIconImageLoadData() {
            return mIconImageLoadData;
        }

        public CharSequence getText() {
            return mText;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof TabData)) {
                return false;
            }
            TabData tabData = (TabData) o;
            return ObjectUtils.isEqual(mText, tabData.mText)
                    && ObjectUtils.isEqual(mIconImageLoadData, tabData.mIconImageLoadData);
        }
    }



    /**
     * Interface fields are implicitly public static final; SELECTED_TAB_INDEX is the default
     * selection used by renderTabs and the 2001 binding, and INITIALIZED is set by initialize,
     * which always returns true.
     */
    private interface PropDefault {
        Integer SELECTED_TAB_INDEX = 0;
        boolean INITIALIZED = initialize();

        static boolean initialize() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
            return true;
        }
    }
}
