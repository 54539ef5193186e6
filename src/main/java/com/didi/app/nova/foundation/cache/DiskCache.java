package com.didi.app.nova.foundation.cache;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A cache of Serializable or Parcelable values in files under one directory, one file per key.
 * Each file holds a parcelled Cache.Entry whose data is the value and whose ttl is the absolute
 * expiry time; an expired entry reads as absent and is removed.
 */
public class DiskCache implements Cache {

    private static final byte SERIALIZABLE = 'S';
    private static final byte PARCELABLE = 'P';

    private final File directory;

    public DiskCache(File directory) {
        this.directory = directory;
    }

    public synchronized void initialize() {
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    private File fileFor(String key) {
        StringBuilder name = new StringBuilder(key.length());
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == '-') {
                name.append(c);
            } else {
                name.append('%').append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        return new File(directory, name.toString());
    }

    /** Stores the value for ttlMillis from now (Long.MAX_VALUE: never expires). */
    public synchronized void put(String key, Object value, long ttlMillis) {
        Entry entry = new Entry();
        long now = System.currentTimeMillis();
        entry.data = toBytes(value);
        entry.serverDate = now;
        entry.lastModified = now;
        entry.ttl = ttlMillis > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + ttlMillis;
        entry.softTtl = entry.ttl;
        Parcel parcel = Parcel.obtain();
        try {
            entry.writeToParcel(parcel, 0);
            initialize();
            File file = fileFor(key);
            File tmp = new File(directory, file.getName() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(parcel.marshall());
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            parcel.recycle();
        }
    }

    /** The value stored for key, or null when there is none or it expired. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key) throws IOException, ClassNotFoundException {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    throw new IOException("short read " + file);
                }
                read += n;
            }
        }
        Parcel parcel = Parcel.obtain();
        Entry entry;
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            entry = Entry.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
        if (entry.isExpired()) {
            file.delete();
            return null;
        }
        return (T) fromBytes(entry.data);
    }

    public synchronized void remove(String key) {
        fileFor(key).delete();
    }

    public synchronized void clear() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static byte[] toBytes(Object value) {
        if (value instanceof Parcelable) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeByte(PARCELABLE);
                parcel.writeParcelable((Parcelable) value, 0);
                return parcel.marshall();
            } finally {
                parcel.recycle();
            }
        }
        if (value instanceof Serializable) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bytes.write(SERIALIZABLE);
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
            return bytes.toByteArray();
        }
        throw new IllegalArgumentException("not Serializable or Parcelable: " + value);
    }

    private static Object fromBytes(byte[] data) throws IOException, ClassNotFoundException {
        if (data == null || data.length == 0) {
            return null;
        }
        if (data[0] == SERIALIZABLE) {
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data, 1, data.length - 1)) {
                @Override
                protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    return Class.forName(desc.getName(), false, DiskCache.class.getClassLoader());
                }
            }) {
                return in.readObject();
            }
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            parcel.readByte();
            return parcel.readParcelable(DiskCache.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
