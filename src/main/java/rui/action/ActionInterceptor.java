package rui.action;

import rui.RUIActionView;

/**
 * Sees each action first; returning true stops it before the view hook and the listener.
 */
public interface ActionInterceptor {
    boolean intercept(int action, RUIActionView view, Object... data);
}
