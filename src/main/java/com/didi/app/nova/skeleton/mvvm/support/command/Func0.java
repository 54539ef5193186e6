/*
 * Supplier of one value; it also serves as the guard in every command class.
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public interface Func0<Response> {
    Response get();
}
