/*
 * LinearLayout that hands action dispatch, prop application and prop lookup to a RUIViewDelegate
 * made in each constructor, so it follows the same action and prop model as the other
 * RUIActionView widgets. It also passes its enabled state on to its direct children.
 */
package rui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import rui.action.ActionInterceptor;
import rui.action.ActionListener;
import rui.prop.RUIProps;
import rui.prop.PropBinding;

class RUILinearLayout extends LinearLayout implements RUIActionView {

    private RUIViewDelegate delegate;

    public RUILinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUILinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        delegate = new RUIViewDelegate(this);
    }

    /**
     * Registers a binding under a property key with the delegate.
     */
    protected final void bindPropListener(int key, PropBinding action) {
        delegate.addBinding(key, action);
    }

    /**
     * Subclasses return false to keep setEnabled from reaching their children.
     */
    protected boolean shouldPropagateEnabled() {
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (shouldPropagateEnabled()) {
            int count = getChildCount();
            // Only direct children are set here; deeper views change only if a child passes the
            // state on itself.
            for (int i = 0; i < count; ++i) {
                getChildAt(i).setEnabled(enabled);
            }
        }
    }

    /**
     * Installs a listener that sends action 1000; a later setOnClickListener call replaces it,
     * because a view holds one click listener.
     */
    public void bindClickEvent() {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(1000);
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    public final void setActionListener(ActionListener listener) {
        delegate.setActionListener(listener);
    }

    public final void setActionInterceptor(ActionInterceptor interceptor) {
        delegate.setActionInterceptor(interceptor);
    }

    @Override
    public void onAction(int key) {

    }

    public final void dispatchAction(int action, Object... params) {
        delegate.sendAction(action, params);
    }

    @Override
    public final void applyProps(RUIProps previous) {
        delegate.setProps(previous);
    }

    @Override
    public final void applyPropsWithKeys(RUIProps previous, List<Integer> keys) {
        delegate.setPropsForKeys(previous, keys);
    }

    @Override
    public final <PropValue> PropValue getProp(int key) {
        return delegate.getProp(key);
    }

    /**
     * Teardown is left to the delegate's detach.
     */
    @Override
    public final void release() {
        delegate.detach();
    }

    public static class Style<T extends RUILinearLayout> extends rui.style.BaseStyle<T> {
    }
}
