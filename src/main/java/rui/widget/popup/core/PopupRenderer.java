package rui.widget.popup.core;

import rui.widget.popup.PopupContainer;

/**
 * 弹窗视图渲染接口
 * <p/>
 * 所有的 PopupRender 必须实现该接口
 *
 * M extends {@link PopupBase}
 */
public interface PopupRenderer<M extends PopupBase> {

    /**
     * Adds the views for model into contentCt.
     */
    void render(PopupContainer contentCt, M model);
}
