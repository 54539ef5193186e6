package com.didi.sdk.net.rpc.http;

import com.didi.hotpatch.Hack;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;

/**
 * Request body backed by an in-memory buffer, so its length is known up front.
 */
class InvocationHandler$5 extends RequestBody {

    final /* synthetic */ Buffer val$buffer;
    final /* synthetic */ MediaType val$contentType;
    final /* synthetic */ InvocationHandler this$0;

    InvocationHandler$5(InvocationHandler this$0, MediaType val$contentType, Buffer val$buffer) {
        this.this$0 = this$0;
        this.val$contentType = val$contentType;
        this.val$buffer = val$buffer;
        // Hotpatch hook; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public MediaType contentType() {
        return this.val$contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Writes a clone, so the buffer keeps its bytes and the body can be written more than
        // once.
        sink.write(this.val$buffer.clone(), this.val$buffer.size());
    }

    @Override
    public long contentLength() {
        // An exact length lets OkHttp send Content-Length instead of a chunked body.
        return this.val$buffer.size();
    }
}
