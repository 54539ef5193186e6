package rui.prop;

import java.util.List;

/**
 * A view that takes its state from RUIProps. applyProps runs every binding; applyPropsWithKeys
 * only the bindings of the changed keys; release unbinds the view from its props.
 */
public interface PropsAware {
    void applyProps(RUIProps props);

    void applyPropsWithKeys(RUIProps props, List<Integer> keys);

    <T> T getProp(int key);

    void release();
}
