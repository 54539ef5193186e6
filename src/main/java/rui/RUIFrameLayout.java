/*
 * A FrameLayout that hands property binding, action dispatch and listener setup to a
 * RUIViewDelegate, and copies its enabled state onto its direct children. Subclasses bind
 * properties, override onAction, or return false from shouldPropagateEnabled to keep their
 * children's enabled state independent.
 */
package rui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

import rui.action.ActionInterceptor;
import rui.action.ActionListener;
import rui.prop.PropBinding;
import rui.prop.RUIProps;
import rui.style.BaseStyle;

public class RUIFrameLayout extends FrameLayout implements RUIActionView {
    private RUIViewDelegate dispatcher;

    public RUIFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RUIFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUIFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Created in every constructor path before any binding or dispatch, since all of them go
        // through it.
        dispatcher = new RUIViewDelegate(this);
    }

    protected final void bindProperty(int propName, PropBinding prop) {
        dispatcher.addBinding(propName, prop);
    }

    /**
     * A hook for subclasses: when it returns false, setEnabled affects only this layout.
     */
    protected boolean shouldPropagateEnabled() {
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (shouldPropagateEnabled()) {
            int childCount = getChildCount();
            // Only direct children are set; deeper descendants change only if a child passes the
            // call on.
            for (int i = 0; i < childCount; i++) {
                getChildAt(i).setEnabled(enabled);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    public final void setActionListener(ActionListener listener) {
        dispatcher.setActionListener(listener);
    }

    public final void setActionInterceptor(ActionInterceptor interceptor) {
        dispatcher.setActionInterceptor(interceptor);
    }

    /**
     * Empty by default; subclasses override it.
     */
    @Override
    public void onAction(int action) {

    }

    public final void dispatchAction(int action, Object... params) {
        dispatcher.sendAction(action, params);
    }

    @Override
    public final void applyProps(RUIProps props) {
        dispatcher.setProps(props);
    }

    @Override
    public final void applyPropsWithKeys(RUIProps props, List<Integer> keys) {
        dispatcher.setPropsForKeys(props, keys);
    }

    @Override
    public final <T> T getProp(int propName) {
        return dispatcher.getProp(propName);
    }

    @Override
    public final void release() {
        // Detaching the delegate is this view's release path.
        dispatcher.detach();
    }

    /**
     * Adds nothing to BaseStyle; it gives styles for subclasses a base typed to RUIFrameLayout.
     */
    public static class Style<T extends RUIFrameLayout> extends BaseStyle<T> {

    }
}
