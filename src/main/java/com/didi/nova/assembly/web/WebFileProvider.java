package com.didi.nova.assembly.web;

import android.support.v4.content.FileProvider;

/**
 * Shares the web page's camera file with the camera app (authority
 * "${applicationId}.web.fileprovider"); its own class so it does not clash with other
 * FileProviders in the manifest.
 */
public class WebFileProvider extends FileProvider {
}
