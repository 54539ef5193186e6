/*
 * Implements HttpClient with HttpURLConnection for one optional byte range. connect opens the
 * connection, sends the request and keeps the response code and body stream. The getters only read
 * what connect stored, so they must come after it, and disconnect closes both.
 */
package com.didi.download.engine;

import com.didi.download.core.HttpClient;
import com.didi.hotpatch.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class HttpUrlConnectionClient implements HttpClient {
	private String url;
	private long rangeStart;
	private long rangeEnd;
	private HttpURLConnection connection;
	private int responseCode;
	private InputStream inputStream;
	private HttpUrlConnectionClient.DefaultHostnameVerifier hostnameVerifier = new HttpUrlConnectionClient.DefaultHostnameVerifier();

	HttpUrlConnectionClient(String url, long rangeStart, long rangeEnd) {
		this.url = url;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Delegates to the connection, which returns -1 when the length is unknown or does not fit an
	 * int.
	 */
	@Override
	public int getContentLength() {
		return this.connection.getContentLength();
	}

	public int getResponseCode() {
		return this.responseCode;
	}

	@Override
	public boolean isSuccessful() {
		int code = this.getResponseCode();
		return code >= 200 && code < 300;
	}

	@Override
	public InputStream getInputStream() {
		return this.inputStream;
	}

	/**
	 * HTTPS connections get the SSL context built below and a verifier that defers to the platform
	 * default. Identity encoding keeps the body uncompressed so its length matches the range, and
	 * both timeouts are 5000 ms. A start of 100 and an end of 199 send bytes=100-199, while 0 and
	 * 0 send no range. HttpURLConnection throws from getInputStream on error status codes, so such
	 * responses end connect with an IOException.
	 */
	@Override
	public void connect() throws IOException {
		URL requestUrl = new URL(this.url);
		if (this.url.startsWith("https")) {
			HttpsURLConnection httpsConnection = (HttpsURLConnection) requestUrl.openConnection();
			httpsConnection.setHostnameVerifier(this.hostnameVerifier);
			httpsConnection.setSSLSocketFactory(this.createSslContext().getSocketFactory());
			this.connection = httpsConnection;
		} else {
			this.connection = (HttpURLConnection) requestUrl.openConnection();
		}

		this.connection.setRequestProperty("Accept-Encoding", "identity");
		this.connection.setConnectTimeout(5000);
		this.connection.setReadTimeout(5000);
		this.connection.setDefaultUseCaches(false);
		if (this.rangeStart != 0L || this.rangeEnd != 0L) {
			this.connection.setRequestProperty("Range", "bytes=" + this.rangeStart + "-" + this.rangeEnd);
		}

		this.responseCode = this.connection.getResponseCode();
		this.inputStream = this.connection.getInputStream();
	}

	/**
	 * Does nothing for parts never opened, so it can follow a failed connect.
	 */
	@Override
	public void disconnect() {
		if (this.connection != null) {
			this.connection.disconnect();
		}

		if (this.inputStream != null) {
			DownloadUtils.closeQuietly(this.inputStream);
		}

	}

	/**
	 * Returns null when either exception is caught.
	 */
	private SSLContext createSslContext() {
		SSLContext sslContext = null;

		try {
			sslContext = SSLContext.getInstance("SSL");
			// platform default key and trust managers
			sslContext.init(null, null, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
			sslContext = null;
		}

		return sslContext;
	}

	/**
	 * The factory DownloadFileManager.Builder uses when none is set.
	 */
	static class HttpUrlFactory implements HttpClient.HttpFactory {
		HttpUrlFactory() {
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {
				}
			}
		}

		@Override
		public HttpUrlConnectionClient create(String url, long rangeStart, long rangeEnd) {
			return new HttpUrlConnectionClient(url, rangeStart, rangeEnd);
		}
	}

	static class DefaultHostnameVerifier implements HostnameVerifier {
		DefaultHostnameVerifier() {
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {
				}
			}
		}

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	}
}
