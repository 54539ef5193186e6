/*
 * Writes log records to an encrypted file on one background thread. The first log call, and any
 * call after the worker stops, opens the file named by the file manager and starts a daemon
 * worker. Callers push records into a queue bounded at 128, and the worker takes, formats and
 * writes them. Each line is AES/CBC encrypted and written as a 4-byte big-endian length followed
 * by the ciphertext, and the file rotates when the manager's check fires before a write. The
 * volatile running flag is shared by callers and worker, and fileLock guards swapping the stream.
 */
package com.didi.sdk.logging.file;

import android.text.TextUtils;

import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.file.log.LogRecord;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class FileLoggerExecutor {

    class Worker extends Thread {

        Worker() {
            // Never runs; keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void run() {
            // Ends when running turns false after an interrupt or a failed write; the next log
            // call then reopens and starts a new worker.
            while (running) {
                try {
                    LogRecord record = logQueue.take();
                    String line = record.format();
                    if (!TextUtils.isEmpty(line)) {
                        writeLine(line);
                    }
                } catch (InterruptedException e) {
                    running = false;
                }
            }
        }
    }

    private final Worker worker = new Worker();
    private final Object fileLock = new Object();
    private final Object stateLock = new Object();
    private volatile boolean running = false;
    private final BlockingQueue<LogRecord> logQueue = new ArrayBlockingQueue<LogRecord>(128);

    private final LogFileManager fileManager;
    private File file;
    private OutputStream outputStream;

    private static class SingletonHolder {
        private static final FileLoggerExecutor INSTANCE = new FileLoggerExecutor();

        private SingletonHolder() {
            // Never runs; keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }

    public static FileLoggerExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FileLoggerExecutor() {
        this.fileManager = new TimeAndSizeTriggeringPolicy();
        // Never runs; keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public void log(LogRecord record) {
        // Sharing stateLock keeps concurrent callers from opening the file and starting workers
        // twice.
        synchronized (stateLock) {
            if (!running) {
                open();
            }
        }

        // The main thread uses offer, which drops the record if the queue is full rather than
        // block; other threads wait in put.
        if (LogFileUtils.isMainThread()) {
            logQueue.offer(record);
        } else {
            try {
                logQueue.put(record);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void open() {
        running = true;
        closeStream();
        fileManager.setCurrentTime(System.currentTimeMillis());
        file = new File(fileManager.getFileName());
        try {
            openStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        startWorker();
    }

    private void startWorker() {
        // A Thread starts only once, so a worker that already ran is replaced; as a daemon it does
        // not keep the process alive.
        Worker w = worker.getState() == Thread.State.NEW ? worker : new Worker();
        w.setDaemon(true);
        w.start();
    }

    private void writeLine(String line) {
        // Checked before each line, so the line that trips rotation goes into the new file.
        if (fileManager.isTriggeringEvent(file)) {
            rotate();
        }

        try {
            writeRecord(line);
        } catch (final IOException e) {
            running = false;
        }
    }

    private void rotate() {
        synchronized (fileLock) {
            closeStream();

            fileManager.cleanup();

            file = new File(fileManager.getFileName());
            try {
                openStream(file);
            } catch (final IOException e) {
                e.printStackTrace();
            }

        }
    }

    private void openStream(File file) throws IOException {
        synchronized (fileLock) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            outputStream = new RetryFileOutputStream(file, true);
        }
    }

    private void writeRecord(final String record) throws IOException {
        // Empty lines, lines over 10240 chars, and writes with no open stream are dropped.
        if (outputStream == null || TextUtils.isEmpty(record) || record.length() > 10 * 1024) {
            return;
        }
        //encrypt
        AESEncryptor encryptor = new AESEncryptor("PLACEHOLDER_KEY!");
        // The newline goes in before encryption; with PKCS5 padding a 21-byte input gives 32 bytes
        // of ciphertext, and a 16-byte input also gives 32 because a full pad block is added.
        final byte[] recordData = toBytes(record + '\n');
        if (recordData == null || recordData.length == 0) {
            return;
        }

        final byte[] encryptData = encryptor.encrypt(recordData);

        // If encryption fails, encrypt returns its input, so the plain bytes are framed the same
        // way.
        if (encryptData != null && encryptData.length != 0) {
            writeLength(encryptData.length);
            outputStream.write(encryptData);
            outputStream.flush();
        }
    }

    private final void writeLength(final int inc) throws IOException {
        // High byte first: 32 is written as 0, 0, 0, 32 and 300 as 0, 0, 1, 44.
        outputStream.write(inc >>> 24 & 0xff);
        outputStream.write(inc >>> 16 & 0xff);
        outputStream.write(inc >>> 8 & 0xff);
        outputStream.write(inc >>> 0 & 0xff);
    }

    private byte[] toBytes(final String s) {
        byte[] result = null;

        try {
            // Uses the platform default charset; on OutOfMemoryError null comes back and
            // writeRecord skips the line.
            result = s.getBytes();
        } catch (final OutOfMemoryError outOfMemoryError) {
        }
        return result;
    }

    private void closeStream() {
        if (outputStream != null) {
            try {
                outputStream.close();
                outputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static final class AESEncryptor {
        private final SecretKeySpec keySpec;
        private final IvParameterSpec ivSpec;

        public AESEncryptor(final String inputKey) {
            // The key is the first 16 bytes of the string, zero-padded if shorter, and the IV is
            // all its bytes; CBC needs a 16-byte IV, so other lengths make init fail and encrypt
            // return its input.
            final byte[] keyStringBytes = inputKey.getBytes();
            final byte[] keyBytes = new byte[16];
            System.arraycopy(keyStringBytes, 0, keyBytes, 0, Math.min(keyBytes.length, keyStringBytes.length));
            keySpec = new SecretKeySpec(keyBytes, "AES");
            ivSpec = new IvParameterSpec(keyStringBytes);
            // Never runs; keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public byte[] encrypt(final byte[] unEncryptedData) {
            byte[] encrptedData = unEncryptedData;
            try {
                final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

                encrptedData = cipher.doFinal(unEncryptedData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return encrptedData;
        }

        public byte[] decrypt(final byte[] encryptedData) {
            // Mirrors encrypt with the same key and IV, returning the input unchanged on failure.
            byte[] decrytedData = encryptedData;
            try {
                final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

                decrytedData = cipher.doFinal(encryptedData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return decrytedData;

        }
    }
}
