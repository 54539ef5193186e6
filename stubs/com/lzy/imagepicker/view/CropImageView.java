/*
 * Stand-in for the lzy image picker's crop view (no registry serves the library): only the crop
 * frame styles that the picker settings name.
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
