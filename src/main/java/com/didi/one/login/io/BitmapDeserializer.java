package com.didi.one.login.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.io.IoUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the picture-code (captcha) reply. An image body becomes a TYPE_NORMAL wrapper with the
 * bitmap; anything that does not decode (the service answers errors as text) becomes TYPE_ERROR
 * with the text.
 */
public class BitmapDeserializer implements Deserializer<BitmapDeserializer.BitmapWapper> {

    @Override
    public BitmapWapper deserialize(InputStream inputStream) throws IOException {
        byte[] bytes = IoUtils.toByteArray(inputStream);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            return new BitmapWapper(BitmapWapper.TYPE_NORMAL, bitmap, null);
        }
        return new BitmapWapper(BitmapWapper.TYPE_ERROR, null, new String(bytes, "UTF-8"));
    }

    public static class BitmapWapper {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_ERROR = 1;

        private final int mType;
        private final Bitmap mBitmap;
        private final String mMessage;

        public BitmapWapper(int type, Bitmap bitmap, String message) {
            this.mType = type;
            this.mBitmap = bitmap;
            this.mMessage = message;
        }

        public int getmType() {
            return mType;
        }

        public Bitmap getmBitmap() {
            return mBitmap;
        }

        public String getmMessage() {
            return mMessage;
        }
    }
}
