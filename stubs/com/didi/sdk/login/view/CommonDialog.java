/*
 * Stand-in for the didi SDK sign-in CommonDialog: only its button layouts are used (by
 * DialogHelper).
 */
package com.didi.sdk.login.view;

public class CommonDialog {

    public enum ButtonType {
        ONE,
        TWO
    }
}
