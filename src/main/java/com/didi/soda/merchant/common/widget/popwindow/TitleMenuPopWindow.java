/*
 * Builds a dropdown option menu: callers chain create, addItem and setOnMenuItemClickListener,
 * then call show with an anchor view and offsets. The list view, adapter and binder are built once
 * in the constructor, but the PopupWindow is created lazily by show and thrown away by dismiss.
 * Each new window copies the current item list into the adapter, so items added while a window is
 * open appear only after it is dismissed and shown again. A tapped row passes its item to the
 * listener and then closes the window.
 */
package com.didi.soda.merchant.common.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.app.nova.support.view.recyclerview.decoration.ColorItemDecoration;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.SodaGridLayoutManager;
import com.didi.soda.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过builder模式构建弹出式选项菜单
 */
public class TitleMenuPopWindow {

    private List<MenuItem> items = new ArrayList<>();
    private OnMenuItemClickListener listener;
    private PopupWindow popupWindow;
    private Context context;

    private SodaRecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private DiffListData<MenuItem> wrapperAdapter;
    private int height = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int width;
    private boolean animationEnabled = true;
    private int animationStyle = R.style.Default_PopWindow_Anim_Style;

    private TitleMenuPopWindow(Context context) {
        // Only the application context is kept, so the views built here do not hold on to the
        // caller's context.
        this.context = context.getApplicationContext();
        initViews();
    }

    private void initViews() {
        this.recyclerView = new SodaRecyclerView(context);
        ViewUtils.setBackgroundResource(recyclerView, R.drawable.merchanr_bg_recyclebin_popup_window);

        adapter = new MultiTypeAdapter();
        wrapperAdapter = new DiffListData<>(adapter);
        ColorItemDecoration decoration = new ColorItemDecoration(Color.rgb(204, 204, 204), 1);
        // Row clicks are handled inside this binder subclass: the listener runs first, then
        // dismiss clears the window reference.
        adapter.addBinder(new TitleMenuPopWindowBinder(context, decoration) {
            @Override
            public void onItemClick(View v, MenuItem data) {
                listener.onMenuItemClick(data);
                dismiss();
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new SodaGridLayoutManager(context));
        recyclerView.setItemDecorationEnable(true);
        // The diff list is registered as the adapter's data source; it stays empty until
        // setupPopupWindow hands it the items.
        adapter.addDataItem(wrapperAdapter);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    public static TitleMenuPopWindow create(Context context) {
        return new TitleMenuPopWindow(context);
    }

    public TitleMenuPopWindow addItem(MenuItem item) {
        items.add(item);
        return this;
    }

    public void show(View anchor, int x, int y) {
        if (popupWindow == null) {
            setupPopupWindow();
        }
        // A second show while the window is already visible is ignored rather than re-anchored.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, x, y);
        }
    }

    public TitleMenuPopWindow setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Dropping the reference makes the next show build a fresh window and reload the
            // items.
            popupWindow = null;
        }
    }

    @SuppressWarnings("deprecation")
    private void setupPopupWindow() {
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(recyclerView);
        popupWindow.setHeight(height);
        // A width of zero means unset and falls back to 123dp, which is then kept in the field for
        // later windows.
        if (width == 0) {
            width = DisplayUtils.dp2px(context, 123.0F);
        }
        popupWindow.setWidth(width);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        if (animationEnabled) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        // An empty ColorDrawable gives the window a transparent background.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        wrapperAdapter.setItems(items);
    }
}
