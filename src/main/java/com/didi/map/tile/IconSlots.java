/*
 * Holds up to two icon bitmaps, each with a key and level, plus alpha and visibility values;
 * setSlot fills the primary or refresh slot, and getSlot(true) prefers the refresh slot, falling
 * back to primary while none is set.
 */
package com.didi.map.tile;

import android.graphics.Bitmap;

public class IconSlots {
    protected Slot primary;
    protected Slot secondary;
    public float alpha = 0.0F;
    public boolean visible = false;

    public IconSlots() {
    }

    public IconSlots.Slot getSlot(boolean isRefresh) {
        return !isRefresh ? this.primary : (this.secondary == null ? this.primary : this.secondary);
    }

    public void setSlot(boolean isRefresh, Bitmap bitmap, String key, int level) {
        // A null bitmap or key leaves both slots unchanged.
        if (bitmap != null && key != null) {
            IconSlots.Slot slot = new IconSlots.Slot();
            slot.bitmap = bitmap;
            slot.key = key;
            slot.level = level;
            if (isRefresh) {
                this.secondary = slot;
            } else {
                this.primary = slot;
            }

        }
    }

    public static class Slot {
        public Bitmap bitmap;
        protected String key;
        protected int level;

        public Slot() {
        }
    }
}
