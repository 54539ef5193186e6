/*
 * Describes one downloadable zip module parsed from a JSON entry and drives its download and
 * extraction into a per-module directory under the app's private onehybrid directory. A bundle is
 * queued through downloadIfNeeded() or enqueue(), which hand it to the download manager, or it is
 * fetched on the caller's thread through ensureDownloaded(). Both paths meet in the synchronized
 * download(). That method fetches the zip, unzips it and notifies each registered listener once,
 * with 1 for success or 0 for failure. The running flag and loadedLatch let a caller that arrives
 * mid-download wait for the result.
 */
package com.didi.onehybrid.download;

import android.content.Context;

import com.didi.onehybrid.util.AppInfoUtil;
import com.didi.onehybrid.util.FileUtil;
import com.didi.onehybrid.util.HttpUtil;
import com.didi.onehybrid.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResBundle implements Runnable {

    public String sourceId;
    public long versionCode;
    public String moduleCode;
    public String moduleVersion;
    public String url;

    /**
     * 解压后的文件存放目录
     */
    public File bundleDir;

    /**
     * 下载的zip包地址
     */
    public File zipFile;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 加载监听
     */
    private ArrayList<ResBundleListener> listeners = new ArrayList<>();

    private CountDownLatch loadedLatch;

    /**
     * 是否下载中，避免同一时间重复下载
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * 下载管理器
     */
    private HybridDownloadManager manager;

    public int launchType;

    ResBundle(Context context){
        this.context = context;
        manager = HybridDownloadManager.getInstance(context);
    }

    /**
     * Returns null when package_type is not 2, when module_version is not a whole number, or when
     * a derived path falls outside its base directory. A missing key throws JSONException. For
     * module_code "home" and module_version "12", the files are <root>/home_12 and
     * <root>/hybridtemp/home_12.zip.
     */
    static ResBundle parse(Context context,JSONObject jObject) throws JSONException {
        ResBundle bundle = new ResBundle(context);

        int packageType = jObject.getInt("package_type");
        if(2 != packageType){
            return null;
        }

        bundle.moduleVersion = jObject.getString("module_version");
        try{
            bundle.versionCode = Long.parseLong(bundle.moduleVersion);
        }catch(NumberFormatException ne){
            return null;
        }

        bundle.moduleCode = jObject.getString("module_code");
        bundle.url = jObject.getString("url");
        bundle.launchType = jObject.getInt("launch_type");

        File rootDir = context.getDir("onehybrid",Context.MODE_PRIVATE);
        File downloadDir = new File(rootDir,"hybridtemp");
        bundle.bundleDir = new File(rootDir,bundle.moduleCode + "_" + bundle.moduleVersion);
        bundle.zipFile = new File(downloadDir,bundle.moduleCode + "_" + bundle.moduleVersion +".zip");
        // A module_code with path segments such as "../x" resolves outside the root, so such
        // entries are dropped.
        if(!isInside(rootDir, bundle.bundleDir) || !isInside(downloadDir, bundle.zipFile)){
            return null;
        }
        bundle.sourceId = AppInfoUtil.getSourceId(context);
        return bundle;
    }

    /**
     * The trailing separator makes "/r/onehybrid2" fail for the base "/r/onehybrid", and a file
     * equal to the base itself is rejected. An I/O error during canonicalisation counts as
     * outside.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * listFiles() returns null for plain files, which stops the recursion there. Failed deletes
     * are ignored.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if(children != null) {
            for(File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public boolean isDownloaded() {
        if(!bundleDir.exists()) return false;
        // For this one versionCode, the directory's existence is enough and the FileUtil.isValid
        // check is skipped.
        if(versionCode == 10000000) return true;

        return FileUtil.isValid(bundleDir);
    }

    /**
     * 如果没下载则下载
     */
    void downloadIfNeeded(ResBundleListener listener) {
        if(isDownloaded()) {
            return;
        }

        // Only bundles with launchType 1 are downloaded from here. Bundles of other types are left
        // to enqueue() or ensureDownloaded().
        if(launchType != 1){
            return;
        }

        enqueue(listener);
    }

    /**
     * 加入下载队列
     */
    public void enqueue(ResBundleListener listener) {
        // While a download runs, the listener joins the current round and no second request goes
        // to the manager.
        if(running.get()) {
            if(listener != null) {
                synchronized (listeners) {
                    listeners.add(listener);
                }
            }
            return;
        }

        if(listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }

        manager.addModule(this);
    }

    /**
     * 收到调用立即加载包
     */
    public boolean ensureDownloaded() {
        // A caller arriving mid-download waits on the latch and then rechecks the directory rather
        // than downloading again. An interrupt ends the wait early.
        if(running.get()) {
            try {
                loadedLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return isDownloaded();
        }

        return download();
    }

    private synchronized boolean download() {
        if(isDownloaded()) {
            synchronized (listeners) {
                for(Iterator<ResBundleListener> it = listeners.iterator(); it.hasNext();) {
                    ResBundleListener listener = it.next();
                    if(listener != null) {
                        listener.onResult(ResBundle.this, 1);
                        it.remove();
                    }
                }
            }

            return true;
        }

        boolean downloadSuccess = false;
        try {
            // The latch is set up first and running second, so a waiter that sees running as true
            // has a latch to await.
            loadedLatch = new CountDownLatch(1);
            running.set(true);
            // Any exception from the fetch or the unzip lands in the catch block below.
            HttpUtil.download(url, zipFile);
            if(!bundleDir.exists()) bundleDir.mkdirs();
            ZipUtil.unzip(zipFile, bundleDir);
            synchronized (listeners) {
                for(Iterator<ResBundleListener> it = listeners.iterator(); it.hasNext();) {
                    ResBundleListener listener = it.next();
                    if(listener != null) {
                        listener.onResult(ResBundle.this, 1);
                        it.remove();
                    }
                }
            }
            downloadSuccess = true;

        } catch (Exception e) {
            // Removing a partly extracted directory keeps isDownloaded() from accepting it later.
            if(bundleDir.exists()) deleteRecursively(bundleDir);
            synchronized (listeners) {
                for(Iterator<ResBundleListener> it = listeners.iterator(); it.hasNext();) {
                    ResBundleListener listener = it.next();
                    if(listener != null) {
                        listener.onResult(ResBundle.this, 0);
                        it.remove();
                    }
                }
            }

            e.printStackTrace();
        } finally {
            // The finally block resets running and opens the latch on success and failure alike,
            // which releases any ensureDownloaded() waiters.
            running.set(false);
            loadedLatch.countDown();
        }

        return downloadSuccess;
    }

    @Override
    public void run() {
        download();
    }

    /**
     * Two bundles are equal when moduleCode, moduleVersion and sourceId all match. The url and
     * launchType are ignored, and a non-ResBundle argument returns false through the caught cast.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if(obj != null){
                ResBundle bundle = (ResBundle) obj;
                if(this.moduleCode.equals(bundle.moduleCode) &&
                        this.moduleVersion.equals(bundle.moduleVersion) &&
                        this.sourceId.equals(bundle.sourceId)) {
                    return true;
                }
            }
        }catch(ClassCastException ce){
            return false;
        }

        return false;
    }

    /**
     * Sums the hashes of the same three fields that equals() compares, which keeps the two methods
     * consistent.
     */
    @Override
    public int hashCode() {
        return moduleCode.hashCode() + moduleVersion.hashCode() + sourceId.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResBundle[ ");
        sb.append(moduleCode);
        sb.append(" : ");
        sb.append(moduleVersion);
        sb.append(" : ");
        sb.append(sourceId);
        sb.append(" ]");
        return sb.toString();
    }
}
