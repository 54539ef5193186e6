/*
 * Stand-in for the lzy image picker's picking screen (no registry serves the library). The
 * gallery is this app's Pictures folder (getExternalFilesDir(DIRECTORY_PICTURES)): the newest
 * image there is picked. With the extra TAKE=true the camera is used instead; the camera is a
 * device, so here it hands back a plain frame (a solid grey picture). When the picker's crop
 * setting is on, the picture is centre-cropped and scaled to the output size first. The result
 * goes back as ImagePicker.RESULT_CODE_ITEMS with the picked ImageItem list in
 * ImagePicker.EXTRA_RESULT_ITEMS; with nothing to pick the screen is cancelled.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {

    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        File picked = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false) ? takePicture(picker) : newestPicture();
        if (picked != null && picker.isCrop()) {
            picked = crop(picked, picker.getOutPutX(), picker.getOutPutY());
        }
        if (picked == null) {
            setResult(RESULT_CANCELED);
        } else {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picked.getPath(), bounds);
            ImageItem item = new ImageItem();
            item.name = picked.getName();
            item.path = picked.getAbsolutePath();
            item.size = picked.length();
            item.width = bounds.outWidth;
            item.height = bounds.outHeight;
            item.mimeType = "image/jpeg";
            item.addTime = picked.lastModified();
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    private File newestPicture() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        File newest = null;
        if (files != null) {
            for (File f : files) {
                String n = f.getName().toLowerCase();
                if (f.isFile() && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png"))
                        && (newest == null || f.lastModified() > newest.lastModified())) {
                    newest = f;
                }
            }
        }
        return newest;
    }

    private File takePicture(ImagePicker picker) {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, picker.getOutPutX()), Math.max(1, picker.getOutPutY()), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        return save(frame, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private File crop(File source, int outX, int outY) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null || outX <= 0 || outY <= 0) {
            return source;
        }
        float scale = Math.max(outX / (float) bitmap.getWidth(), outY / (float) bitmap.getHeight());
        int w = Math.min(bitmap.getWidth(), Math.round(outX / scale));
        int h = Math.min(bitmap.getHeight(), Math.round(outY / scale));
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        return save(Bitmap.createScaledBitmap(cut, outX, outY, true), "CROP_" + System.currentTimeMillis() + ".jpg");
    }

    private File save(Bitmap bitmap, String name) {
        File out = new File(getCacheDir(), name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out;
        } catch (IOException e) {
            return null;
        }
    }
}
