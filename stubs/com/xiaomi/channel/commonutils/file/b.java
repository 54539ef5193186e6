// Stand-in for the Xiaomi push SDK's shortened file filter com.xiaomi.channel.commonutils.file.b:
// the zip helper file.a lists a folder's subfolders with it, so it accepts folders only.
package com.xiaomi.channel.commonutils.file;

import java.io.File;
import java.io.FileFilter;

final class b implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
