package rui.action;

/**
 * A view that is told of each action it sends, before any listener.
 */
public interface ActionReceiver {
    void onAction(int action);
}
