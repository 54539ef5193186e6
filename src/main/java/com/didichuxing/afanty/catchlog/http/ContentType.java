/*
 * Describes a MIME type with an optional charset and renders it as a header value. fromFile takes
 * the extension from the file's URI and looks up its type through MimeTypeMap. It falls back to
 * the octet-stream type when there is no extension or no known mapping. The constructors are
 * private, so instances come only from the two constants and from fromFile.
 */
package com.didichuxing.afanty.catchlog.http;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Base Header-对ContentType的抽象。
 *
 */
public class ContentType{

	public static final ContentType OCTET_STREAM = new ContentType(
			"application/octet-stream", (Charset) null);

	public static final ContentType PLAIN_TEXT = new ContentType("text/plain",
			"ISO8859-1");

	private final Charset charset;
	private final String mimeType;

	public static ContentType fromFile(File file) {
		ContentType ret = null;
		String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file)
				.toString());
		if (TextUtils.isEmpty(ext)) {
			ret = OCTET_STREAM;
		} else {
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					ext);
			if (TextUtils.isEmpty(type)) {
				ret = OCTET_STREAM;
			} else {
				ret = new ContentType(type, (Charset) null);
			}
		}
		return ret;
	}

	/**
	 * hide constructor
	 */
	private ContentType(final String mimeType, final String charsetName)
		throws UnsupportedCharsetException {
		this(mimeType, charsetName != null ? Charset.forName(charsetName)
				: null);
	}

	/**
	 * hide constructor
	 */
	private ContentType(final String mimeType, final Charset charset) {
		this.mimeType = mimeType;
		this.charset = charset;
	}

	public Charset getCharset() {
		return charset;
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(this.mimeType);
		// Example: PLAIN_TEXT renders as 'text/plain; charset=ISO-8859-1', using the canonical
		// charset name rather than the alias it was built from, and OCTET_STREAM renders as just
		// 'application/octet-stream'.
		if (this.charset != null) {
			buf.append("; charset=").append(charset.name());
		}
		return buf.toString();
	}
}
