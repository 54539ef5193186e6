/*
 * Declares a map control that attaches to a ViewGroup and can be refreshed, plus two enums that
 * turn stored integer codes back into constants.
 */
package com.didi.map.tile;

import android.view.ViewGroup;

import com.didi.map.alpha.maps.internal.MapControl;

public interface OverlayControl extends MapControl {
    public boolean attachTo(ViewGroup view);

    public void refresh();

    public static enum Direction {
        LEFT(0), RIGHT(1), BOTTOM(2), TOP(3);

        public int direction;

        private Direction(int pos) {
            direction = pos;
        }

        /**
         * Out-of-range input falls back to LEFT; here the index, the ordinal and the direction
         * value are the same.
         */
        public static final Direction fromIndex(int x) {
            if (x < 0 || x >= Direction.values().length) {
                x = 0;
            }
            return Direction.values()[x];
        }
    }

    ;

    //相对于中心点的方向
    public static enum AnchorPosition {
        LEFT_BOTTOM(0), CENTER_BOTTOM(4), RIGHT_BOTTOM(1), LEFT_TOP(3), CENTER_TOP(5), RIGHT_TOP(2);

        public final int pos;

        private AnchorPosition(int pos) {
            this.pos = pos;
        }

        /**
         * Looks up by the pos value, not the ordinal, so fromPos(4) gives CENTER_BOTTOM. Values
         * outside 0–5 become 0, which is LEFT_BOTTOM.
         */
        public static AnchorPosition fromPos(int x) {
            if (x < 0 || x >= AnchorPosition.values().length) {
                x = 0;
            }
            for (AnchorPosition pos : AnchorPosition.values()) {
                if (pos.pos == x) {
                    return pos;
                }
            }
            return AnchorPosition.LEFT_BOTTOM;
        }
    }
}
