/*
 * Holds the request types of the getPhoto bridge call; GetPhotoData and PicSize are Serializable
 * so PhotoTransferPage can read them from its args under "transfer_page_data".
 */
package com.didi.nova.assembly.web.bridge.photo;

import java.io.Serializable;

/**
 * What the "getPhoto" bridge call asks for, handed to PhotoTransferPage.
 */
public class PhotoJsBridgeData {

    public static class GetPhotoData implements Serializable {
        /** "camera" takes a picture; anything else picks one from the gallery. */
        private String type;
        /**
         * When true and resize has a positive width and height, the photo's centre is cropped to
         * that shape and scaled to exactly that size; otherwise resize only bounds a scale-down.
         */
        private boolean cut;
        /**
         * "png" in any case gives a PNG; any other value, or null, gives a JPEG.
         */
        private String ext;
        /**
         * A fraction from 0 to 1, clamped, then multiplied by 100 for compression; the default 0
         * gives quality 0.
         */
        private float quality;
        /**
         * When null, the photo keeps its size.
         */
        private PicSize resize;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isCut() {
            return cut;
        }

        public void setCut(boolean cut) {
            this.cut = cut;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public float getQuality() {
            return quality;
        }

        public void setQuality(float quality) {
            this.quality = quality;
        }

        public PicSize getResize() {
            return resize;
        }

        public void setResize(PicSize resize) {
            this.resize = resize;
        }

        /**
         * The target size in pixels; cut needs both the width and the height to be above 0.
         */
        public static class PicSize implements Serializable {
            private int width;
            private int height;

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }
}
