/*
 * Handles the recover and delete buttons on each recycle-bin row by showing a confirm dialog and
 * passing the confirmed choice to the presenter, which it reaches through the owning
 * RecycleBinView. Recovery does not save straight away. The dialog's two recover buttons pass sold
 * status 1 or 2 into chooseCategoryToRecover, which first asks the user for categories. Delete
 * goes straight to deleteForever once confirmed.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import android.view.View;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorationConfig;
import com.didi.soda.merchant.business.dishes.common.model.RecycleListEntity;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.nova.assembly.popup.widget.ConfirmButtonThemes;

class RecycleBinItemBinder extends RecycleItemBinder {

    /**
     * The owning view, set once in the constructor, supplies both the navigator used to show
     * dialogs and the presenter that performs the actions.
     */
    final RecycleBinView recycleBinView;

    RecycleBinItemBinder(RecycleBinView recycleBinView, ScopeContext scopeContext, ItemDecorationConfig itemSpacingConfig) {
        super(scopeContext, itemSpacingConfig);
        this.recycleBinView = recycleBinView;
    }

    // 售卖状态: 1 立即恢复售卖, 2 恢复为今日售罄
    @Override
    void onRecoverClickListener(View view, final RecycleListEntity.RecycleItem item) {
        // Each recover button forwards the same item with status 1 or 2 and then dismisses the
        // dialog, while cancel only dismisses. The presenter call only opens the category page, so
        // nothing is sent to the server from this dialog.
        recycleBinView.getScopeContext().getNavigator()
                .showDialog(PopupDialogs.newVConfirmBuilder().title("菜品是否恢复售卖?")
                        .addButton("立即恢复售卖", (controller, info) -> {
                            recycleBinView.getPresenter().chooseCategoryToRecover(item, 1);
                            controller.dismiss();
                        }, ConfirmButtonThemes.createWhiteNoTypefaceTheme())
                        .addButton("恢复为今日售罄", (controller, info) -> {
                            recycleBinView.getPresenter().chooseCategoryToRecover(item, 2);
                            controller.dismiss();
                        }, ConfirmButtonThemes.createWhiteNoTypefaceTheme())
                        .addButton("取消", (controller, info) -> controller.dismiss(),
                                ConfirmButtonThemes.createWhiteNoTypefaceTheme()), "RecycleBinPopup");
    }

    @Override
    void onDeleteClickListener(View view, final RecycleListEntity.RecycleItem item) {
        // Unlike recovery, there is no category step here. Confirming calls deleteForever at once,
        // and closing the dialog any other way leaves the item untouched.
        recycleBinView.getScopeContext().getNavigator()
                .showDialog(PopupDialogs.buildConfirmDualTheme()
                                .title("是否永久删除菜品?")
                                .onConfirm((controller, info) -> {
                                    recycleBinView.getPresenter().deleteForever(item);
                                    controller.dismiss();
                                }),
                        "DeleteStockPopup");
    }
}
