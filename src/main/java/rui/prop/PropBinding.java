package rui.prop;

/**
 * Ties one prop key of a view to the view: update writes a value into the view, get reads the
 * view's current value.
 */
public interface PropBinding<T> {
    void update(T value);

    T get();
}
