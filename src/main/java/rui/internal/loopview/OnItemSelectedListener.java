package rui.internal.loopview;

/**
 * Told the index that a LoopView settles on after a drag.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
