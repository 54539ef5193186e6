package com.didi.app.nova.skeleton.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows dialogs in a DialogFrameLayout, the last one on top, each over a dimmed backdrop.
 */
public class DialogInstrument {

    private static final int BACKDROP = Color.argb(0x66, 0, 0, 0);

    private final DialogFrameLayout frame;
    private final List<Dialog> dialogs = new ArrayList<>();
    private final List<View> backdrops = new ArrayList<>();

    public DialogInstrument(DialogFrameLayout frame) {
        this.frame = frame;
    }

    /**
     * A dialog already showing stays as it is.
     */
    public void showDialog(final Dialog dialog, String tag) {
        if (dialog == null || dialogs.contains(dialog)) {
            return;
        }
        FrameLayout backdrop = new FrameLayout(frame.getContext());
        backdrop.setBackgroundColor(BACKDROP);
        backdrop.setClickable(true);
        backdrop.setOnClickListener(v -> {
            if (dialog.isCancelable()) {
                dismissDialog(dialog);
            }
        });
        View view = dialog.onCreate(LayoutInflater.from(frame.getContext()), backdrop);
        dialog.attach(this, tag, view);
        if (view != null) {
            // Taps on the dialog itself stay in the dialog.
            view.setClickable(true);
            if (view.getParent() == null) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp == null) {
                    lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                }
                backdrop.addView(view, lp);
            }
        }
        frame.addView(backdrop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setVisibility(View.VISIBLE);
        frame.bringToFront();
        dialogs.add(dialog);
        backdrops.add(backdrop);
        TransformAnimation enter = dialog.getEnterAnimation();
        if (enter != null && view != null) {
            enter.animate(view, true, null);
        }
        dialog.onShow();
    }

    /**
     * Takes the dialog away at once (its exit animation plays on a view already out of the list),
     * then runs its onDismiss and onDestroy. The layer is hidden once the last backdrop is gone.
     */
    public void dismissDialog(Dialog dialog) {
        int index = dialogs.indexOf(dialog);
        if (index < 0) {
            return;
        }
        dialogs.remove(index);
        final View backdrop = backdrops.remove(index);
        dialog.detach();
        TransformAnimation exit = dialog.getExitAnimation();
        View view = dialog.getView();
        if (exit != null && view != null) {
            exit.animate(view, false, () -> removeBackdrop(backdrop));
        } else {
            removeBackdrop(backdrop);
        }
        dialog.onDismiss();
        dialog.onDestroy();
    }

    private void removeBackdrop(View backdrop) {
        if (backdrop.getParent() == frame) {
            frame.removeView(backdrop);
        }
        if (dialogs.isEmpty()) {
            frame.setVisibility(View.GONE);
        }
    }

    public void dismissDialog(String tag) {
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            if (tag != null && tag.equals(dialog.getTag())) {
                dismissDialog(dialog);
            }
        }
    }

    public void dismissAll() {
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            dismissDialog(dialogs.get(i));
        }
    }

    /**
     * Back goes to the top dialog: a cancelable one is dismissed; either way back is taken.
     */
    public boolean handleBack() {
        if (dialogs.isEmpty()) {
            return false;
        }
        Dialog top = dialogs.get(dialogs.size() - 1);
        if (top.isCancelable()) {
            dismissDialog(top);
        }
        return true;
    }

    public boolean isShowing() {
        return !dialogs.isEmpty();
    }
}
