/*
 * Launches a camera or gallery app for a web page's photo request and replies with the resulting
 * image. onCreate reads the request from the args and starts the intent. onActivityResult turns
 * the result into a Bitmap. answer resizes, compresses and base64-encodes it, calls the page's
 * "getPhoto" callback, and finishes the controller. A missing app and any result for REQUEST_PHOTO
 * both end in answer, so each such case sends one reply.
 */
package com.didi.nova.assembly.web.bridge.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.nova.assembly.web.WebFusionCallback;
import com.didi.nova.assembly.web.bridge.BridgeResult;
import com.didi.nova.assembly.web.bridge.photo.PhotoJsBridgeData.GetPhotoData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Route "WebPage/Transfer_Page": takes or picks the photo that a page asked for through the
 * "getPhoto" bridge, cuts it to the asked size (with "cut") or scales it down to fit that size,
 * and hands it to the page's callback as base64 ({"errno":-1} when none was chosen), then closes.
 */
public class PhotoTransferPage extends ScopeController {

    /**
     * Lets onActivityResult ignore results of other requests.
     */
    private static final int REQUEST_PHOTO = 3000;

    private GetPhotoData photoData;

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        // Missing data falls back to an empty request: gallery, JPEG, no resize and quality 0.
        photoData = (GetPhotoData) getArgs().getSerializable("transfer_page_data");
        if (photoData == null) {
            photoData = new GetPhotoData();
        }
        Intent intent;
        if ("camera".equals(photoData.getType())) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        // Without a matching app, startActivityForResult would throw ActivityNotFoundException; an
        // empty reply is sent instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_PHOTO);
        } else {
            answer(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PHOTO) {
            return;
        }
        Bitmap bitmap = null;
        // A gallery pick returns a content Uri in getData; the camera intent, given no output
        // file, returns a small thumbnail Bitmap in the "data" extra.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getData() != null) {
                bitmap = decode(data.getData());
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
        }
        answer(bitmap);
    }

    private Bitmap decode(Uri uri) {
        // Any failure opening or decoding gives null, so answer reports no photo;
        // try-with-resources closes the stream either way.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private void answer(Bitmap bitmap) {
        JSONObject result = new JSONObject();
        if (bitmap != null) {
            GetPhotoData.PicSize size = photoData.getResize();
            if (size != null && photoData.isCut() && size.getWidth() > 0 && size.getHeight() > 0) {
                // cut: the middle of the photo in the asked size's shape, scaled to that size
                float scale = Math.max((float) size.getWidth() / bitmap.getWidth(), (float) size.getHeight() / bitmap.getHeight());
                // Example: a 4000x3000 photo cut to 200x200 gives scale = max(0.05, 0.0667) =
                // 0.0667, so width = 200/0.0667 = 3000 and height = 3000. The min calls keep
                // rounding within the bitmap.
                int width = Math.min(bitmap.getWidth(), Math.round(size.getWidth() / scale));
                int height = Math.min(bitmap.getHeight(), Math.round(size.getHeight() / scale));
                // Halving the trimmed margin centres the crop: for the 3000x3000 example, x =
                // (4000-3000)/2 = 500 and y = 0.
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
                bitmap = Bitmap.createScaledBitmap(bitmap, size.getWidth(), size.getHeight(), true);
            } else if (size != null && (bitmap.getWidth() > size.getWidth() || bitmap.getHeight() > size.getHeight())) {
                // Only photos larger than the size are touched. Example: 4000x3000 with a
                // 1000x1000 resize gives scale = min(0.25, 0.333) = 0.25, so 1000x750, keeping the
                // aspect ratio; Math.max keeps each side at least 1px.
                float scale = Math.min((float) size.getWidth() / bitmap.getWidth(), (float) size.getHeight() / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
            boolean png = "png".equalsIgnoreCase(photoData.getExt());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Example: quality 0.8 gives 80, and 1.5 is clamped to 1, giving 100.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    (int) (Math.max(0f, Math.min(1f, photoData.getQuality())) * 100), out);
            try {
                // NO_WRAP keeps the base64 text on one line, with no line breaks inside the JSON
                // string.
                result.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                result.put("ext", png ? "png" : "jpg");
                // Reports the width and height after any crop or scale, not those of the original
                // photo.
                result.put("width", bitmap.getWidth());
                result.put("height", bitmap.getHeight());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sent with an empty object when there is no bitmap, and the controller finishes right
        // after replying.
        WebFusionCallback.getInstance().invokeCallback("getPhoto", BridgeResult.wrap(result));
        finish();
    }
}
