/*
 * Stand-in for the lzy image picker's settings holder (no registry serves the library). The app
 * names the setters by their short names: a(boolean) multi mode, b(boolean) crop, c(boolean)
 * show camera, d(boolean) save rectangle, a(int) select limit, b(int)/c(int) output width and
 * height, d(int)/e(int) focus (crop frame) width and height, s() clear. ImageGridActivity reads them.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final int RESULT_CODE_ITEMS = 1004;

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean multiMode = true;
    private boolean crop = true;
    private boolean showCamera = true;
    private boolean saveRectangle;
    private int selectLimit = 9;
    private int outPutX = 800;
    private int outPutY = 800;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void a(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void b(boolean crop) {
        this.crop = crop;
    }

    public void c(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void d(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void a(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void b(int outPutX) {
        this.outPutX = outPutX;
    }

    public void c(int outPutY) {
        this.outPutY = outPutY;
    }

    public void d(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void e(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public boolean isCrop() {
        return crop;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    /** Drops the settings, as the library does when the picking page is done with it. */
    public void s() {
        instance = null;
    }
}
