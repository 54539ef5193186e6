/*
 * View for the deprecated menu popup: a recycler list of items with a cancel button beneath it.
 * inflateContent builds the adapter and registers an item binder whose text and clicks are
 * forwarded to the presenter. The presenter then calls createChildDataManager to attach its item
 * list to that adapter. Item clicks call toggle(true) and then the presenter's onItemClick with
 * the unwrapped item, while the cancel button only calls onCancel.
 */
package com.didi.nova.assembly.popup.menulist;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.app.nova.support.view.recyclerview.decoration.DividerDecoration;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.SodaGridLayoutManager;
import com.didi.nova.assembly.popup.base.BasePopupView;
import com.didi.nova.assembly.popup.widget.PopupCloseLayout;

@Deprecated
public class MenuListView extends BasePopupView<MenuListPresenter> implements View.OnClickListener {
    private SodaRecyclerView recyclerView;
    private Button cancelButton;
    private MultiTypeAdapter adapter;

    @Override
    public void inflateContent(LayoutInflater inflater, PopupCloseLayout parent) {
        inflater.inflate(R.layout.nova_assembly_component_popup_menulist, parent, true);
        // widget is a field this class inherits; its background is made transparent here.
        ViewUtils.setBackgroundResource(widget, android.R.color.transparent);
        recyclerView = (SodaRecyclerView) parent.findViewById(R.id.nova_assembly_popup_menu_list_rv);
        cancelButton = (Button) parent.findViewById(R.id.nova_assembly_popup_menu_list_btn_cancel);
        // The button label comes from the presenter, so the presenter must be available before the
        // content is inflated.
        cancelButton.setText(getPresenter().bottomBtnText());
        adapter = new MultiTypeAdapter();
        // A light grey divider, handed to the binder as its item decoration.
        DividerDecoration divider = new DividerDecoration(Color.rgb(0xcc, 0xcc, 0xcc), 1);
        adapter.registerBinder(new PopupMenuListBinder(divider) {
            @Override
            protected String assignItemContent(Object data) {
                // Label text is resolved by the presenter for the wrapped item, not for the
                // MenuListItem.
                return getPresenter().assignItemContent(data);
            }

            @Override
            public void onItemClick(View view, MenuListItem data) {
                // The popup is toggled before the presenter learns of the click.
                toggle(true);
                getPresenter().onItemClick(data.getData());
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new SodaGridLayoutManager(parent.getContext()));
        // Turned on so the binder's divider decoration is drawn.
        recyclerView.setItemDecorationEnable(true);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Unlike an item click, cancel does not call toggle here and leaves the rest to the
        // presenter.
        getPresenter().onCancel();
    }

    <T> DiffListData<MenuListItem<T>> createChildDataManager() {
        // Relies on inflateContent having already created adapter; the list is also registered
        // with the adapter so its items are shown.
        DiffListData<MenuListItem<T>> dataListManager = new DiffListData<>(adapter);
        adapter.addDataItem(dataListManager);
        return dataListManager;
    }
}
