// Stand-in for the Afanty log-upload client's com.didichuxing.afanty.catchlog.http.Body, the base
// of one multipart body part (BinaryBody, FileBody in the tree): it keeps the part's content type
// and file name; each part names its transfer encoding and writes its bytes.
package com.didichuxing.afanty.catchlog.http;

import java.io.IOException;
import java.io.OutputStream;

abstract class Body {

    final ContentType contentType;
    final String filename;

    Body(ContentType contentType, String filename) {
        this.contentType = contentType;
        this.filename = filename;
    }

    public abstract String getEncodingName();

    public abstract void writeTo(OutputStream out) throws IOException;
}
