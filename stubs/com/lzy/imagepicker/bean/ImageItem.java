/*
 * Stand-in for the lzy image picker's ImageItem (no registry serves the library): one picked
 * image file, handed back to the caller in the result extra "extra_result_items".
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
}
