package rui.action;

import rui.RUIActionView;

/**
 * Hears the actions a RUI view sends, with the view and the values sent along.
 */
public interface ActionListener {
    void onAction(int action, RUIActionView view, Object... data);
}
