/*
 * Holds the per-view state behind RUIView: the prop bindings keyed by prop key, the last applied
 * props, and the action listener and interceptor. Applying props either walks every binding or
 * only the changed keys, passing each binding the value peeked from the props. Reading a prop asks
 * that key's binding, except for one key that is read from the stored props. Actions go to the
 * interceptor first and reach the view and the listener only if it declines.
 */
package rui;

import android.view.View;

import java.util.List;

import rui.action.ActionInterceptor;
import rui.action.ActionListener;
import rui.prop.IndexedMap;
import rui.prop.PropBinding;
import rui.prop.RUIProps;
import rui.style.BaseStyle;
import rui.util.ObjectUtils;

class RUIViewDelegate {

    private RUIActionView view;

    /**
     * Bindings keyed by prop key and walked by index when all props are applied.
     */
    private IndexedMap<Integer> propBindings;
    /**
     * The props last applied; null until the first apply.
     */
    private RUIProps props;

    private ActionListener actionListener;
    private ActionInterceptor actionInterceptor;

    RUIViewDelegate(RUIActionView view) {
        this.view = view;
        this.propBindings = new IndexedMap<Integer>();

        // The style prop is applied straight to the view and never read back
        //noinspection unchecked
        addBinding(Integer.MAX_VALUE, new PropBinding<BaseStyle>() {
            @Override
            public void update(BaseStyle value) {
                if (value != null) {
                    value.updateView((View) RUIViewDelegate.this.view);
                }
            }

            @Override
            public BaseStyle get() {
                return null;
            }
        });
    }

    final void addBinding(int propKey, PropBinding propBinding) {
        propBindings.put(propKey, propBinding);
    }

    final void removeBinding(int propKey) {
        propBindings.remove(propKey);
    }

    public void setProps(RUIProps props) {
        setPropsForKeys(props, null);
    }

    public final void setPropsForKeys(RUIProps props, List<Integer> changedKeys) {
        // The old props are unbound only when a different object arrives and they are still bound
        // to this view; reapplying the same object keeps its binding.
        if (this.props != null && this.props != props && this.props.isBoundTo(view)) {
            this.props.unbindView(view);
        }
        // With no key list, every binding is updated, including the style binding, which ignores a
        // null value.
        if (changedKeys == null) {
            int propCount = propBindings.size();
            for (int i = 0; i < propCount; i++) {
                final int propKey = propBindings.keyAt(i);
                final PropBinding binding = (PropBinding) propBindings.valueAt(i);
                //noinspection unchecked
                binding.update(props.peek(propKey));
            }
        } else {
            int keyCount = changedKeys.size();
            for (int i = 0; i < keyCount; i++) {
                final int key = changedKeys.get(i);
                // Changed keys with no binding are skipped.
                final PropBinding binding = (PropBinding) propBindings.get(key);
                if (binding != null) {
                    //noinspection unchecked
                    binding.update(props.peek(key));
                }
            }
        }
        // Stored only after all updates, so bindings see the new values before getProp can return
        // them.
        this.props = props;
    }

    public final void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public final void setActionInterceptor(ActionInterceptor actionInterceptor) {
        this.actionInterceptor = actionInterceptor;
    }

    public void onAction(int actionKey) {
    }

    public final void sendAction(int actionKey, Object... data) {
        // An interceptor returning true stops both the view's onAction and the listener; otherwise
        // the view is told first, then the listener.
        if (actionInterceptor == null || !actionInterceptor.intercept(actionKey, view, data)) {
            view.onAction(actionKey);
            if (actionListener != null) {
                actionListener.onAction(actionKey, view, data);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final <T> T getProp(int propKey) {
        T result = null;
        // This key is read from the props object itself rather than from a binding
        if (propKey == 2147483646) {
            result = (T) (props != null ? props.peek(2147483646) : null);
        } else {
            final PropBinding binding = (PropBinding) propBindings.get(propKey);
            if (binding != null) {
                // Any other key goes through its binding's get; the style key always yields null,
                // and a key with no binding yields null.
                result = (T) ObjectUtils.cast("", binding.get(), "T");
            }
        }
        return result;
    }

    /**
     * Without applied props there is nothing to unbind.
     */
    public final void detach() {
        if (props != null) {
            props.unbindView(view);
        }
    }

}
