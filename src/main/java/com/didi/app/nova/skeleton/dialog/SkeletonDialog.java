package com.didi.app.nova.skeleton.dialog;

/**
 * Base of dialogs that build their view themselves and lay it out in the frame.
 */
public abstract class SkeletonDialog extends Dialog {
}
