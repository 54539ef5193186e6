/*
 * Plain View that hands all prop and action handling to a RUIViewDelegate created in every
 * constructor. Subclasses register bindings with bindProp, then applyProps or applyPropsWithKeys
 * push values through those bindings. sendAction runs through the delegate's interceptor before
 * reaching onAction and the listener, and release unbinds the last applied props.
 */
package rui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import rui.action.ActionInterceptor;
import rui.action.ActionListener;
import rui.prop.PropBinding;
import rui.prop.RUIProps;
import rui.style.BaseStyle;

public class RUIView extends View implements RUIActionView {

    private RUIViewDelegate delegate;

    public RUIView(Context context) {
        super(context);
        initDelegate(context, null);
    }

    public RUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate(context, attrs);
    }

    public RUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate(context, attrs);
    }

    /**
     * Context and attrs are not read; the delegate registers its own style binding on
     * construction.
     */
    private void initDelegate(Context context, AttributeSet attrs) {
        delegate = new RUIViewDelegate(this);
    }

    /**
     * Bindings should be registered before props are applied, since an apply only updates bindings
     * that already exist.
     */
    protected final void bindProp(int propKey, PropBinding propBinding) {
        delegate.addBinding(propKey, propBinding);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    public final void setActionListener(ActionListener actionListener) {
        delegate.setActionListener(actionListener);
    }

    public final void setActionInterceptor(ActionInterceptor actionInterceptor) {
        delegate.setActionInterceptor(actionInterceptor);
    }

    /**
     * Hook the delegate calls before the listener when an action is not intercepted; it does
     * nothing here.
     */
    @Override
    public void onAction(int action) {
    }

    public final void sendAction(int action, Object... data) {
        delegate.sendAction(action, data);
    }

    @Override
    public final void applyProps(RUIProps props) {
        // Updates every registered binding from the given props.
        delegate.setProps(props);
    }

    @Override
    public final void applyPropsWithKeys(RUIProps props, List<Integer> changedKeys) {
        // Updates only the bindings whose keys are listed; keys without a binding are ignored.
        delegate.setPropsForKeys(props, changedKeys);
    }

    @Override
    public final <T> T getProp(int propKey) {
        return delegate.getProp(propKey);
    }

    @Override
    public final void release() {
        // Unbinds the last applied props from this view, if any were applied.
        delegate.detach();
    }

    public static class Style<T extends RUIView> extends BaseStyle<T> {
    }
}
