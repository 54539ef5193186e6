/*
 * Encrypts byte entries with a key chain kept in SharedPreferences and stores them in a
 * size-bounded DiskBasedCache under the app's files directory. The underlying cache is built in
 * the constructor if the directory already exists; otherwise it is built on the first get, put,
 * remove or initialize, which also creates the directory. Every public operation is synchronized
 * on the instance. Encryption or decryption failures are logged and become a no-op or a null
 * result.
 */
package com.didi.sdk.store;

import android.content.Context;

import com.didi.hotpatch.Hack;
import com.didi.sdk.cache.Cache;
import com.didi.sdk.cache.DiskBasedCache;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;

import java.io.File;
import java.io.IOException;

public class DiskCache implements Cache {
    private Crypto crypto;
    private DiskBasedCache diskCache;
    private File cacheDir;

    /**
     * Guards against building the underlying cache twice. It is set to true before initialize
     * runs, because initialize itself calls ensureInitialized and would otherwise recurse into
     * createDiskCache.
     */
    private boolean initialized;

    /**
     * Entry type whose staleness checks always answer false, so these methods never report stored
     * entries as expired or due for refresh.
     */
    public static class DEntry extends Cache.Entry {

        public DEntry() {
            // Never runs; only keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public boolean refreshNeeded() {
            return false;
        }

        @Override
        public boolean isExpired() {
            return false;
        }

    }

    {
        initialized = false;
    }

    public DiskCache(Context context, String cacheDirName) {
        crypto = new Crypto(
                new SharedPrefsBackedKeyChain(context),
                new SystemNativeCryptoLibrary());
        cacheDir = new File(context.getFilesDir().getAbsolutePath(), cacheDirName);
        if (cacheDir.exists()) {
            initialized = true;
            // The size argument is 2 * 1024 * 1024 = 2,097,152, the same value createDiskCache
            // uses.
            diskCache = new DiskBasedCache(cacheDir, 2 * 1024 * 1024);
            initialize();
        }
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private void createDiskCache() {
        initialized = true;
        // Creates the store directory, including missing parents, before the cache is built on it.
        cacheDir.mkdirs();
        diskCache = new DiskBasedCache(cacheDir, 2 * 1024 * 1024);
        initialize();
    }

    private void ensureInitialized() {
        if (!initialized) {
            createDiskCache();
        }
    }

    @Override
    public synchronized Entry get(String key) {
        ensureInitialized();
        Entry entry = null;
        // If the crypto library is unavailable, every read returns null, even for keys present on
        // disk.
        if (key != null && crypto.isAvailable()) {
            Entry diskEntry = diskCache.get(key);
            // Entries of zero or one byte count as misses. Decryption replaces data in place on
            // the entry that the underlying cache returned.
            if (diskEntry != null && diskEntry.data != null && diskEntry.data.length > 1) {
                try {
                    diskEntry.data = crypto.decrypt(diskEntry.data, new Entity(""));
                    entry = diskEntry;
                } catch (KeyChainException e) {
                    e.printStackTrace();
                } catch (CryptoInitializationException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (UnsatisfiedLinkError er) {
                    er.printStackTrace();
                }
            }
        }
        return entry;
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        ensureInitialized();
        if (key != null && entry != null && crypto.isAvailable()) {
            try {
                // Overwrites the caller's entry data with ciphertext, so the DEntry passed from
                // CacheStore.put holds encrypted bytes afterward. On any failure nothing is
                // written and no error reaches the caller.
                entry.data = crypto.encrypt(entry.data, new Entity(""));
                diskCache.put(key, entry);
            } catch (KeyChainException e) {
                e.printStackTrace();
            } catch (CryptoInitializationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError er) {
                er.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void initialize() {
        ensureInitialized();
        diskCache.initialize();
    }

    @Override
    public synchronized void remove(String key) {
        ensureInitialized();
        diskCache.remove(key);
    }
}
