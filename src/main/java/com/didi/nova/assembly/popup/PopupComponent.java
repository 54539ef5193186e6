/*
 * Adapts an existing popup view and presenter into an MvpComponent attached to the given parent,
 * handing back the supplied instances from the component's create hooks instead of constructing
 * new ones.
 */
package com.didi.nova.assembly.popup;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.nova.assembly.popup.base.BasePopupView;

@SuppressWarnings({"unchecked", "rawtypes", "FieldCanBeLocal"})
@Deprecated
public class PopupComponent<V extends BasePopupView, P extends MvpPresenter> extends MvpComponent {

    private V view;
    private P presenter;

    public PopupComponent(ViewGroup parent, V view, P presenter) {
        super(parent);
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    protected MvpView onCreateView() {
        return getView();
    }

    protected V getView() {
        return view;
    }

    @Override
    protected P onCreatePresenter() {
        return presenter;
    }

    // Delegates to toggle(true), so calling this while the panel is already expanded collapses it
    // with animation.
    public void expand() {
        view.toggle(true);
    }

    public boolean isExpanded() {
        return view.isExpanded();
    }
}
