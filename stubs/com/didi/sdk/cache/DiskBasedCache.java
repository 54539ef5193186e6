/*
 * Stand-in for the DiDi SDK's com.didi.sdk.cache.DiskBasedCache (a copy of Volley's): one file per
 * key in a root directory, bounded in total size; the oldest files go first when a put would pass
 * the bound.
 */
package com.didi.sdk.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class DiskBasedCache implements Cache {
    private final File rootDirectory;
    private final int maxCacheSizeInBytes;

    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        this.rootDirectory = rootDirectory;
        this.maxCacheSizeInBytes = maxCacheSizeInBytes;
    }

    @Override
    public synchronized Entry get(String key) {
        File file = fileFor(key);
        if (!file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            // Only the data is stored, so ttl and softTtl come back 0 and isExpired() is true for
            // every entry, unlike Volley, which keeps each entry's header, ttls included, in its
            // file.
            Entry entry = new Entry();
            entry.data = read == data.length ? data : Arrays.copyOf(data, read);
            return entry;
        } catch (IOException e) {
            remove(key);
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        if (entry.data == null) return;
        pruneFor(entry.data.length);
        File file = fileFor(key);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(entry.data);
        } catch (IOException e) {
            file.delete();
        }
    }

    @Override
    public synchronized void initialize() {
        if (!rootDirectory.exists()) rootDirectory.mkdirs();
    }

    @Override
    public synchronized void remove(String key) {
        fileFor(key).delete();
    }

    private void pruneFor(int needed) {
        File[] files = rootDirectory.listFiles();
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        if (total + needed <= maxCacheSizeInBytes) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            total -= f.length();
            f.delete();
            // This stops as soon as the new data fits, whereas Volley keeps pruning until the
            // total is under 90% of the bound.
            if (total + needed <= maxCacheSizeInBytes) return;
        }
    }

    /** Volley's file name: the hash codes of the key's two halves. */
    private File fileFor(String key) {
        int half = key.length() / 2;
        String name = String.valueOf(key.substring(0, half).hashCode())
                + String.valueOf(key.substring(half).hashCode());
        return new File(rootDirectory, name);
    }
}
