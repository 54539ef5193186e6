/*
 * Fetches and caches a dynamic module bundle. onWorkThread reads the module's config from a toggle
 * chosen by environment and compares the config's md5 with the one stored in the module
 * directory's META file. It downloads, verifies and unzips the zip only when they differ. The
 * results (component, bundlePath or error) are kept in fields, and onMainThread reports them
 * through DownloadCallback, so onMainThread must run after onWorkThread. On any failure the module
 * directory is deleted, so the next run starts from scratch.
 */
package com.didi.soda.merchant.function.dynamic.download;

import android.app.Application;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.nova.assembly.concurrent.Dispatcher;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.FileUtils2;
import com.didi.soda.merchant.common.util.IntCompareUtil;
import com.didi.soda.merchant.common.util.StringUtil;
import com.didi.soda.nova.json.parser.JsonValueHelper;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloToggle;
import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.swarm.launcher.toolkit.SwarmServices;
import com.didi.sofa.utils.Md5Utils;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class ModuleDownloadTask implements Dispatcher.DispatchRunnable {

    private File filesDir;
    private String moduleName;
    private DownloadCallback callback;
    /**
     * Volatile so that a cancel() from another thread is seen both by the download check and by
     * onMainThread.
     */
    private volatile boolean canceled;
    private String component;
    private String bundlePath;
    /**
     * Null after the work means success, unless the task was canceled.
     */
    private SFRpcException error;

    public ModuleDownloadTask(File fileDir, String moduleName, DownloadCallback callback) {
        this.filesDir = fileDir;
        this.moduleName = moduleName;
        this.callback = callback;
    }

    public final void cancel() {
        canceled = true;
    }

    @Override
    public void onWorkThread() {
        try {
            // An environment named "online" selects B_Dynamic_Module_Config; any other name
            // selects the _QA toggle.
            Boolean dynamicServiceEnable = RepoAccess.getRepo(EnvironmentRepo.class).getEnvName().equals("online");
            String dsc_switch = dynamicServiceEnable ? "B_Dynamic_Module_Config" : "B_Dynamic_Module_Config_QA";
            ApolloToggle toggle = Apollo.getToggle(dsc_switch);
            if (toggle != null && toggle.allow()) {
                // The experiment parameter keyed by moduleName holds the module's JSON config,
                // whose "android" object must carry url and md5; each missing piece ends the run
                // with code -2.
                String config = toggle.getExperiment().getParam(moduleName, "");
                if (StringUtil.isEmpty(config)) {
                    error = new SFRpcException(-2, "Not found Module from B_Dynamic_Module_Config.");
                    return;
                }
                JsonObject moduleConfig = JsonValueHelper.parseJsonObject(config);
                if (moduleConfig == null) {
                    error = new SFRpcException(-2, "ModuleConfig parse failure.");
                    return;
                }
                JsonObject androidConfig = JsonValueHelper.getJsonObject(moduleConfig, "android");
                if (androidConfig == null) {
                    error = new SFRpcException(-2, "Not found android config in [" + moduleConfig + "]");
                    return;
                }
                String url = JsonValueHelper.getString(androidConfig, "url", null);
                String md5 = JsonValueHelper.getString(androidConfig, "md5", null);
                if (StringUtil.isEmpty(md5) || StringUtil.isEmpty(url)) {
                    error = new SFRpcException(-2, "Not found url or md4 in [" + moduleConfig + "]");
                    return;
                }
                // Each module gets its own subdirectory, e.g. files/foo for module foo.
                File dir = new File(filesDir, "/" + moduleName + "/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File metaFile = new File (dir, "META");
                // A missing META means nothing is cached, or a failed run deleted it, so the zip
                // is fetched.
                if (!metaFile.exists()) {
                    download(url, md5, dir);
                    return;
                }
                FileReader metaReader = new FileReader(metaFile);
                JsonObject meta;
                try {
                    meta = JsonValueHelper
                            .parseJsonObject(Streams
                                    .readString(metaReader));
                } finally {
                    metaReader.close();
                }

                // META's md5 is the one writeMd5 stored after the last download; a match means the
                // cached files came from the configured zip, so only the bundle info is reread.
                if (md5.equals(JsonValueHelper.getString(meta, "md5", null))) {
                    checkMetaVersion(dir);
                    return;
                }
                download(url, md5, dir);
            } else {
                error = new SFRpcException(-2, "Not found Apollo toggle.");
            }
        } catch (Exception e) {
            // Exceptions that already carry a code (-3 cancel, -4 md5, -5 support, or an HTTP
            // status) are kept as they are; anything else, such as an IOException or
            // NumberFormatException, is wrapped.
            if (e instanceof SFRpcException) {
                error = ((SFRpcException) e);
            } else {
                error = new SFRpcException(e);
            }
            try {
                // Deleting the directory also removes META, so the next run downloads again
                // instead of trusting partial files.
                deleteRecursively(new File(filesDir, "/" + moduleName + "/"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    private void download(String url, String md5, File dir) throws IOException {
        dir.delete();
        dir.mkdirs();
        // Cancel is checked only here, before the request; once the request starts, the download
        // runs to the end.
        if (canceled) {
            throw new SFRpcException(-3, "task is canceled.");
        }
        // 下载zip包
        File file = new File(dir, "tempFile");
        HttpRpcClient httpRpcClient = (HttpRpcClient) new RpcServiceFactory(
                SwarmServices.getService(Application.class)).getRpcService("http");

        HttpRpcResponse httpRpcResponse = httpRpcClient
                .newRpc(httpRpcClient.newRequestBuilder().get(url).build())
                .execute();
        // A failed response is reported with the HTTP status as the error code and the reason as
        // the message.
        if (!httpRpcResponse.isSuccessful()) {
            throw new SFRpcException(httpRpcResponse.getStatus(), httpRpcResponse.getReason());
        }

        // The nested finally blocks close both streams even if the copy throws.
        InputStream is = httpRpcResponse.getEntity().getContent();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                Streams.copy(is, fos);
            } finally {
                fos.close();
            }
        } finally {
            is.close();
        }

        // 校验md5
        String fileMd5 = Md5Utils.getFileMD5(file);
        // A mismatch throws -4, and the catch in onWorkThread then deletes the directory along
        // with the bad zip.
        if (!md5.equals(fileMd5)) {
            throw new SFRpcException(-4, "md5 check failure.");
        }

        // 解压
        FileUtils2.unzip(file, dir.getAbsolutePath() + "/");
        // Must come after unzip, because META comes out of the archive and only then gets the
        // zip's md5 added.
        writeMd5(dir, fileMd5);
        file.delete();

        checkMetaVersion(dir);
    }

    /**
     * 下载完压缩包之后重新重写一下META文件的md5
     */
    private void writeMd5(File dir, String md5) throws IOException {
        File metaFile = new File (dir, "META");
        FileReader metaReader = new FileReader(metaFile);
        JsonObject meta;
        try {
            meta = JsonValueHelper
                    .parseJsonObject(Streams
                            .readString(metaReader));
        } finally {
            metaReader.close();
        }
        // Storing the zip's md5 lets the next run compare it with the configured md5 and skip the
        // download.
        meta.addProperty("md5", md5);
        FileOutputStream outputStream = new FileOutputStream(metaFile);
        try {
            outputStream.write(meta.toString().getBytes(Charset.forName("utf-8")));
            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }

    /**
     * Reads component and bundle from META into fields for onMainThread; e.g. dir .../files/foo
     * with bundle main.bundle gives bundlePath .../files/foo/main.bundle.
     */
    private void checkMetaVersion(File dir) throws IOException {
        File metaFile = new File (dir, "META");
        FileReader metaReader = new FileReader(metaFile);
        JsonObject meta;
        try {
            meta = JsonValueHelper
                    .parseJsonObject(Streams
                            .readString(metaReader));
        } finally {
            metaReader.close();
        }
        component = JsonValueHelper.getString(meta, "component", null);
        bundlePath = dir.getAbsolutePath() + "/" + JsonValueHelper.getString(meta, "bundle", null);
        String support = JsonValueHelper.getString(meta, "support", null);
        // A non-numeric support value makes parseInt throw, and the catch wraps it. When the
        // comparison holds, -5 is thrown after component and bundlePath are already set, but the
        // error makes onMainThread report failure.
        if (!StringUtil.isEmpty(support) && IntCompareUtil.isLessThan(201808241, Integer.parseInt(support))) {
            // 版本过低
            throw new SFRpcException(-5,
                    "\u5546\u6237\u7aef\u7248\u672c\u8fc7\u4f4e\uff0c\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c");
        }
    }

    /**
     * Children are deleted first because File.delete removes only empty directories; listFiles
     * returns null for a plain file, which ends the recursion.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    @Override
    public void onMainThread() {
        // Cancel takes priority over both error and success, so a canceled task reports -3 even if
        // its work finished.
        if (callback != null) {
            if (canceled) {
                callback.onFailure(new SFRpcException(-3, "Canceled"));
            } else if (error != null) {
                callback.onFailure(error);
            } else {
                callback.onSuccess(component, bundlePath);
            }
        }
    }


}
