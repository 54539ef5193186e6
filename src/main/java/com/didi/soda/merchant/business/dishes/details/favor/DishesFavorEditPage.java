/*
 * Hosts the favor-editing screen. The presenter is built from the FavorInfo list passed in the
 * page arguments. The Save action in the title bar hides the keyboard and asks the presenter to
 * save under the item id from the arguments. When the presenter reports the save, the saved list
 * goes to the subclass's onPageResult and the page closes. Back navigation asks for confirmation
 * when the logic view reports unsaved edits.
 */
package com.didi.soda.merchant.business.dishes.details.favor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.builder.PopupClickListener;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.FavorInfo;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.util.KeyboardUtil;

import java.util.List;

/**
 * 编辑菜加料的页面
 */
public abstract class DishesFavorEditPage extends MvpPage<DishesFavorEditView, DishesFavorEditPresenter> {

    public static final String EXTRA_ITEM_ID_KEY = "item_id_key";
    public static final String EXTRA_FAVOR_DATA_KEY = "favor_data_key";



    @Override
    public void onCreate(View container) {
        super.onCreate(container);
        getTitleBar().setRight(
                new TextAttr.Builder(getString(R.string.merchant_common_save))
                        .color(ViewUtils.getColor(this, R.color.merchant_FF7A45))
                        .click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KeyboardUtil.hideKeyboardInView((Activity) v.getContext(), v);
                                // The item id is read from the arguments at click time and passed
                                // to the presenter along with the save request.
                                getPresenter().saveFavors(getArgs().getString(EXTRA_ITEM_ID_KEY));
                            }
                        })
                        .build());
    }

    @Override
    protected DishesFavorEditView onCreateLogicView(View containerView) {
        return new DishesFavorEditView();
    }

    @Override
    protected DishesFavorEditPresenter onCreatePresenter() {
        DishesFavorEditPresenter presenter = new DishesFavorEditPresenter(
                getArgs().getParcelableArrayList(EXTRA_FAVOR_DATA_KEY));
        presenter.setFavorSavedListener(new DishesFavorEditPresenter.OnFavorSavedListener() {
            @Override
            public void onFavorSaved(List<FavorInfo> favorInfos) {
                // The result is handed to the subclass before finish, while the page is still
                // open.
                onPageResult(favorInfos);
                finish();
            }
        });
        return presenter;
    }

    protected abstract void onPageResult(List<FavorInfo> favorInfos);

    @Override
    protected String overrideTitle() {
        return getString(R.string.merchant_stock_detail_favor_edit_title);
    }

    @Override
    public boolean onHandleBack() {
        KeyboardUtil.hideKeyboardInView((Activity) getView().getContext(), getView());
        // When edits exist, a confirm dialog is shown and only its confirm action closes the page.
        // With no edits, the page closes at once.
        if (getLogicView().favorEdited) {
            getScopeContext().getDialogManager().showDialog(
                    PopupDialogs.buildConfirmDualTheme()
                            .title(getString(R.string.merchant_stock_detail_favor_exit_tip))
                            .onConfirm(new PopupClickListener<PopupConfirm.Builder>() {
                                @Override
                                public void onClick(PopupConfirm.Builder cancelPopup, Bundle extras) {
                                    cancelPopup.dismiss();
                                    finish();
                                }
                            }),
                    "ExitFavorConfirmPopup");
        } else {
            finish();
        }
        // Returning true consumes every back press, so closing the page happens only through the
        // finish calls above.
        return true;
    }
}
