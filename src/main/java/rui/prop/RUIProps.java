package rui.prop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The values of a RUI view by prop key. Once bound to views, each put is pushed straight to them
 * through the binding of that key.
 */
public class RUIProps {
    private final Map<Integer, Object> values = new HashMap<>();
    private final List<PropsAware> boundViews = new ArrayList<>();

    public static RUIProps create() {
        return new RUIProps();
    }

    public static RUIProps obtain() {
        return create();
    }

    public RUIProps put(int key, Object value) {
        values.put(key, value);
        List<Integer> changed = Collections.singletonList(key);
        for (PropsAware view : new ArrayList<>(boundViews)) {
            view.applyPropsWithKeys(this, changed);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(int key) {
        return (T) values.get(key);
    }

    public Object peek(int key) {
        return values.get(key);
    }

    /**
     * The view takes every value now and each later put.
     */
    public void bindView(PropsAware view) {
        if (!boundViews.contains(view)) {
            boundViews.add(view);
        }
        view.applyProps(this);
    }

    public boolean isBoundTo(PropsAware view) {
        return boundViews.contains(view);
    }

    public void unbindView(PropsAware view) {
        boundViews.remove(view);
    }
}
