/*
 * Joins ActionReceiver and PropsAware into the one type that RUI views implement.
 */
package rui;

import rui.action.ActionReceiver;
import rui.prop.PropsAware;

public interface RUIActionView extends ActionReceiver, PropsAware {
}
