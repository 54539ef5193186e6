package com.didi.app.nova.skeleton.dialog;

/**
 * Base of the app's dialogs and popups.
 */
public abstract class BaseDialog extends Dialog {
}
