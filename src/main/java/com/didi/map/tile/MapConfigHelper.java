/*
 * Keeps a set of map configuration files in the configuration directory of MapSettings up to date.
 * copyConfigFiles first fills that directory from bundled assets. checkConfigUpdate then builds a
 * ConfigFiles view of the known files and their versions and posts it as a protobuf request on an
 * AsyncTask. In the background it writes each server file that passes an MD5 check under its MD5
 * name; on the main thread it moves those files into place, saves the new versions as
 * "name,version,md5" strings in MapSettings, and re-reads sdk_config.json. Observers of the
 * singleton get the local file name of each file that was replaced.
 */
package com.didi.map.tile;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.Md5Util;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.MapSettings;
import com.didi.map.common.utils.FileUtil;
import com.didi.map.common.utils.MapCounter;
import com.didi.map.common.utils.NetUtil;
import com.didi.map.constant.HostConstant;
import com.didi.map.constant.MapConstant;
import com.didi.map.core.base.impl.MapJniWrapper;
import com.didi.util.NavLog;
import com.google.protobuf.InvalidProtocolBufferException;

import didi_map_config_proto.DidiMapConfigProtoMapConfig.MapDataFile;
import didi_map_config_proto.DidiMapConfigProtoMapConfig.MapDataInfo;
import didi_map_config_proto.DidiMapConfigProtoMapConfig.MapDataUpdateReq;
import didi_map_config_proto.DidiMapConfigProtoMapConfig.MapDataUpdateRes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapConfigHelper extends Observable{
    private static MapConfigHelper instance = null;

    /**
     * Creates the single instance on first use; the class lock stops two threads from each
     * building one.
     */
    public static MapConfigHelper getInstance() {
        synchronized (MapConfigHelper.class) {
            if (instance == null) {
                instance = new MapConfigHelper();
            }
        }

        return instance;
    }

    private MapConfigHelper() {
    }

    /**
     * Copies every bundled file into the config path. When needsCopy reports an empty or older
     * stored version, it uses the force variants and then records "0.0.4"; otherwise it uses the
     * plain copy calls. A null context does nothing.
     */
    public void copyConfigFiles(final Context context) {
        if (context == null) {
            return ;
        }
        MapCounter.getMapCounterInstance(context);
        final MapSettings c = MapSettings.getInstance(context);
        if (needsCopy(c)) {
            FileUtil.forceCopyAsset(context, c.getConfigPath(), "rtt_config.json", "rtt_config.json");
            FileUtil.forceCopyAsset(context, c.getConfigPath(), "sdk_config.json", "sdk_config.json");
            // The name mpcf.dt is paired with the driver or the passenger file depending on
            // MapConstant.isDriver, the same local name that toLocalFileName gives both server
            // names.
            if(MapConstant.isDriver) {
                FileUtil.forceCopyAsset(context, c.getConfigPath(), "mpcf.dt", "mpcf_driver2018.dt");
            }else{
                FileUtil.forceCopyAsset(context, c.getConfigPath(), "mpcf.dt", "mpcf_passenger2018.dt");
            }
            FileUtil.forceCopyAsset(context, c.getConfigPath(), "p_ic_dk.dcf", "p_ic_dk.dcf");
            FileUtil.forceCopyAsset(context, c.getConfigPath(), "p_ic_dk.png", "p_ic_dk.png");
            FileUtil.forceCopyAsset(context, c.getConfigPath(), "p_ic.dcf", "p_ic.dcf");
            FileUtil.forceCopyAsset(context, c.getConfigPath(), "p_ic.png", "p_ic.png");
            FileUtil.forceCopyAsset(context, c.getConfigPath(), "p_ic_nv.dcf", "p_ic_nv.dcf");
            FileUtil.forceCopyAsset(context, c.getConfigPath(), "p_ic_nv.png", "p_ic_nv.png");
            FileUtil.forceCopyAsset(context, c.getConfigPath(), "map.pak", "map.pak");

            // Once getVersion returns "0.0.4", needsCopy is false, so the force path does not run
            // again for this version.
            c.setVersion("0.0.4");
        } else {
            FileUtil.copyAsset(context, c.getConfigPath(), "rtt_config.json", "rtt_config.json");
            FileUtil.copyAsset(context, c.getConfigPath(), "sdk_config.json", "sdk_config.json");
            if(MapConstant.isDriver) {
                FileUtil.copyMapConfigAsset(context, c.getConfigPath(), "mpcf.dt", "mpcf_driver2018.dt");
            }else{
                FileUtil.copyMapConfigAsset(context, c.getConfigPath(), "mpcf.dt", "mpcf_passenger2018.dt");
            }
            FileUtil.copyAsset(context, c.getConfigPath(), "p_ic_dk.dcf", "p_ic_dk.dcf");
            FileUtil.copyAsset(context, c.getConfigPath(), "p_ic_dk.png", "p_ic_dk.png");
            FileUtil.copyAsset(context, c.getConfigPath(), "p_ic.dcf", "p_ic.dcf");
            FileUtil.copyAsset(context, c.getConfigPath(), "p_ic.png", "p_ic.png");
            FileUtil.copyAsset(context, c.getConfigPath(), "p_ic_nv.dcf", "p_ic_nv.dcf");
            FileUtil.copyAsset(context, c.getConfigPath(), "p_ic_nv.png", "p_ic_nv.png");
            FileUtil.copyAsset(context, c.getConfigPath(), "map.pak", "map.pak");
        }
    }

    //检查网络是否需要更新
    private static boolean updateStarted = false;
    /**
     * Returns at once if a check has already started; the flag is never cleared here, so only the
     * first call in a process sends a request.
     */
    public void checkConfigUpdate(final Context context, final MapSettings c) {
        synchronized (MapConfigHelper.class) {
            if (updateStarted) {
                return; //已经在执行了
            }
        }
        updateStarted = true;
        // The entries are the fixed default files plus any entries saved by earlier runs; see the
        // ConfigFiles constructor.
        final ConfigFiles fs = new ConfigFiles(c);

        //创建一个请求
        MapDataUpdateReq.Builder reqB = MapDataUpdateReq.newBuilder();
        if (fs != null) {
            // Each known file is reported with its name and current version, so the server can
            // answer with only newer files.
            for (Map.Entry<String, ConfigFile> entry : fs.entries.entrySet()) {
                MapDataInfo info = MapDataInfo.newBuilder()
                        .setName(entry.getKey()).setVersion(entry.getValue().version)
                        .setMethod(1).build();
                reqB.addLocalDatas(info);
            }
        }
        // An empty or missing device id is replaced by "test", so the request always carries a
        // value.
        String imei = MapUtil.getIMei(context);
        if (imei == null || imei.length() == 0) {
            imei = "test"; //测试
        }
        MapDataUpdateReq req = reqB.setSdkVersion("0.0.4")
                .setImei(imei).setDevice("andriod ").build();
        final String url = HostConstant.getCONFIG_UPDATE_URL();
        // doInBackground does the network and disk work on a worker thread; onPostExecute runs on
        // the main thread and only then swaps the files into place and notifies observers.
        AsyncTask task = new AsyncTask() {
            // Set in doInBackground and read in onPostExecute; it holds the same ConfigFiles
            // object passed as the third argument of execute.
            ConfigFiles configFiles;

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // The argument order must match task.execute(url, body, fs) below.
                    configFiles = (ConfigFiles)params[2];
                    byte[] body = (byte[])params[1];
                    String configUpdateUrl = (String)params[0];

                    NavLog.log("checkConfigUpdate url");
                    NetUtil.NetResponse nr = NetUtil.doPost(configUpdateUrl, body);
                    // A missing or empty reply returns null, and onPostExecute then skips
                    // everything, including applySdkConfig.
                    if (nr == null || nr.bytResponse == null || nr.bytResponse.length == 0) {
                        NetUtil.reportError("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate", "reponse data is Null", configUpdateUrl, 3);
                        Log.w("navsdk", "doPost failed:" + configUpdateUrl);
                        return null;
                    }

                    MapDataUpdateRes res = null;
                    try {
                        res = MapDataUpdateRes.parseFrom((byte[])nr.bytResponse);
                    } catch (InvalidProtocolBufferException e) {
                        NetUtil.reportError("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate", "reponse parse error", configUpdateUrl, 3);
                        e.printStackTrace();
                    }

                    // A nonzero ret means the server refused the request, so nothing is written.
                    if (res.getRet() != 0) {
                        NetUtil.reportError("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate", "parse result data is Null", configUpdateUrl, 3);
                        return null;
                    }

                    //检查需要更新的文件
                    for (MapDataFile file : res.getUpdateFilesList()) {
                        ConfigFile config = configFiles.entries.get(file.getName());
                        if (config != null) {
                            byte[] buffer = file.getFilebody().toByteArray();

                            //校验是否成功。成功则存起来，保存对象
                            String cmpmd5 = Md5Util.toMd5(buffer);

                            try {
                                // The hashes are compared without regard to case. A match is
                                // written under its MD5 name rather than over the live file, and
                                // serverFile marks the entry for onPostExecute. A mismatch is
                                // reported and leaves the entry unchanged.
                                if (cmpmd5.toLowerCase().equals(file.getMd5().toLowerCase()) == true) {
                                    FileUtil.writeFile(configFiles.store.getConfigPath(), file.getMd5(), buffer);
                                    NavLog.d("navsdk", "update config file :" + file.getName());

                                    config.serverFile = file;
                                } else {
                                    NetUtil.reportError("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate",
                                            "failed by md5 md5 calc by data is:" + cmpmd5 + ",md5 server return is:" + file.getMd5() + ",when update config file :" + configFiles.store.getConfigPath(), configUpdateUrl, 3);
                                    NavLog.d("navsdk", "failed by md5 md5 calc by data is:" + cmpmd5 + ",md5 server return is:" + file.getMd5() + ",when update config file :" + configFiles.store.getConfigPath());
                                }
                            }catch(Exception e) {
                                NetUtil.reportError("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate", "exception:" + e.getMessage(), configUpdateUrl, 3);
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    NetUtil.reportError("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate", "exception:" + e.getMessage(), url, 3);
                    e.printStackTrace();
                }

                // Returns configFiles even after a caught exception, so onPostExecute still saves
                // the entries and reapplies sdk_config.json.
                return configFiles;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result == null) {
                    return ;
                }

                //更新本地文件
                for (Map.Entry<String, ConfigFile> entry : configFiles.entries.entrySet()) {
                    ConfigFile config = entry.getValue();
                    try {
                        if (config.serverFile != null) {
                            // For example, the server name p_ic_nv2018.dcf is installed as
                            // p_ic_nv.dcf.
                            String localfile = ConfigFiles.toLocalFileName(config.filename);
                            boolean ret = FileUtil.replaceFile(configFiles.store.getConfigPath(), config.serverFile.getMd5(), localfile);
                            if (ret) {
                                config.version = config.serverFile.getVersion();
                                config.md5 = config.serverFile.getMd5();
                                config.serverFile = null;
                                // java.util.Observable skips notifyObservers unless setChanged was
                                // called first.
                                MapConfigHelper.getInstance().setChanged();
                                MapConfigHelper.getInstance().notifyObservers(localfile);
                                HWLog.info(1, "MapConfigHelper", "update success" + config.toString() + "localFileName=" + localfile);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HWLog.error(1, "MapConfigHelper", "error=" + e.getMessage());
                    }
                }
                // Saves every entry, updated or not, as the new stored set.
                configFiles.save();

                // Reads sdk_config.json as it is now, after any update above.
                applySdkConfig(context, configFiles.store);
                return ;
            }
        };
        // The request bytes are taken now, on the calling thread.
        task.execute(url, req.toByteArray(), fs);
    }

    /**
     * True when the stored version is empty or sorts before "0.0.4" in case-insensitive string
     * order, which is not numeric order. For example, "0.0.3" gives true, "0.0.4" gives false, and
     * "0.0.10" gives true because '1' sorts before '4'.
     */
    private static boolean needsCopy(MapSettings c) {
        boolean needsCopy;

        if (StringUtil.isEmpty("0.0.4")) {
            needsCopy = false;
        } else {
            String v = c.getVersion();
            if (StringUtil.isEmpty(v) || "0.0.4".compareToIgnoreCase(v) > 0) {
                needsCopy = true;
            } else {
                needsCopy = false;
            }
        }

        return needsCopy;
    }

    /**
     * Map from server file name to ConfigFile. It starts from the fixed defaults, and saved
     * entries with the same name replace them.
     */
    static class ConfigFiles {
        MapSettings             store;
        HashMap<String, ConfigFile> entries;

        /**
         * Kept in step by index with fileVersions. These arrays are static and shared, and each
         * constructor rewrites their first slots.
         */
        static final String[] fileNames = new String[] {
            "mpcf_passenger2018.dt",
            "p_ic.png",
            "p_ic_nv.png",
            "p_ic_dk.png",
            "sdk_config.json",
        };
        static final int[]    fileVersions = new int[] {
            0,
            4,
            0,
            0,
            2,
        };

        ConfigFiles(MapSettings store) {
            entries = new HashMap<String, ConfigFile> ();
            if(MapConstant.isDriver) {
                fileNames[0] = "mpcf_driver2018.dt";
                fileVersions[0] = 1;
            }else{
                fileNames[0] = "mpcf_passenger2018.dt";
                fileVersions[0] = 1;
            }
            // With the resource pack enabled, the three icon slots switch from png names to dcf
            // names.
            if (MapJniWrapper.useResPack) {
                fileNames[1] = "p_ic.dcf";
                fileNames[2] = "p_ic_nv2018.dcf";
                fileNames[3] = "p_ic_dk2018.dcf";
            }
            this.store = store;

            //添加固定配置文件
            for (int i = 0; i < fileNames.length; i++) {
                addEntry(fileNames[i], fileVersions[i]);
            }

            // Without a store, only the fixed defaults are known.
            if (store == null) {
                return ;
            }

            //如果是新版本，清空已保存的配置
            if (needsCopy(store)) {
                //如果需要拷贝什么的，就直接设置为0版本
                Set<String> cfg = new HashSet<String>();
                store.setConfigFiles(cfg);
            } else {
                //读取已保存的配置
                Set<String> entries = store.getConfigFiles();
                if (entries == null) {
                    return ;
                }

                // Each saved "name,version,md5" string becomes an entry keyed by its name,
                // replacing any default of the same name.
                for (String e : entries) {
                    ConfigFile file = new ConfigFile();
                    NavLog.d("navsdk", "read file cfg:" + e);
                    file.parse(e);
                    this.entries.put(file.filename, file);
                }
            }
        }

        void addEntry(String filename, int version) {
            ConfigFile f = new ConfigFile();
            f.filename = filename;
            f.version = version;

            this.entries.put(filename, f);
        }

        /**
         * Turns each entry into its toString form and replaces the whole saved set; a null store
         * saves nothing.
         */
        void save() {
            if (store == null) {
                return;
            }
            Set<String> cfg = new HashSet<String>();
            for (Map.Entry<String, ConfigFile> entry : entries.entrySet()) {
                cfg.add(entry.getValue().toString());
            }

            store.setConfigFiles(cfg);
            return ;
        }

        /**
         * Maps server file names to the names used on disk. The driver and passenger mpcf files
         * both become mpcf.dt, and names not listed are returned unchanged.
         */
        static String toLocalFileName(String filename) {
            if (filename.equals("mpcf_driver2018.dt") || filename.equals("mpcf_passenger2018.dt")) {
                return "mpcf.dt";
            } else if (filename.equals("p_ic_dk2018.dcf")){
                return "p_ic_dk.dcf";
            } else if (filename.equals("p_ic_nv2018.dcf")){
                return "p_ic_nv.dcf";
            }
            return filename;
        }
    }

    //单个配置
    static class ConfigFile {
        String   filename;
        int      version;
        String   md5;
        public MapDataFile serverFile;

        ConfigFile() {
            version = 0;
            serverFile = null;
        }

        /**
         * Reads the format written by toString. For example, "p_ic.png,4,ab12" gives filename
         * p_ic.png, version 4 and md5 ab12. Missing fields keep their defaults, and a version that
         * is not a number stays 0.
         */
        public void parse(String in) {
            if (in == null || in.length() == 0) {
                return ;
            }

            String[] vals = in.split(",");
            if (vals.length >= 1) {
                this.filename = vals[0];
            }
            if (vals.length >= 2) {
                try {
                    this.version = Integer.parseInt(vals[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (vals.length >= 3) {
                this.md5 = vals[2];
            }

            return ;
        }

        @Override
        public String toString() {
            // An md5 that was never set prints as "null", which parse later reads back as that
            // string.
            return this.filename + "," + this.version + "," + this.md5;
        }
    }

    /**
     * Opens sdk_config.json, copying the asset first if the file is missing, and reads all of it
     * in 1024-char chunks. Each sdk_cfg item is applied when "0.0.4" falls in its version_android
     * range, compared as strings. With ["0.0.1","0.0.9"] it applies, since both ends are
     * inclusive. A single bound acts as a lower bound only. Later matching items overwrite the
     * settings of earlier ones.
     */
    private static void applySdkConfig(Context context, MapSettings c) {
        InputStreamReader in = null;
        try {
            File f = new File(c.getConfigPath(), "sdk_config.json");
            in = new InputStreamReader(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            FileUtil.copyAsset(context, c.getConfigPath(), "sdk_config.json", "sdk_config.json");
            try {
                in = new InputStreamReader(new FileInputStream(new File(c.getConfigPath(), "sdk_config.json")));
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            }
        }


        // If the file still cannot be opened, no settings are changed.
        if (in != null) {
            try {
                String content = new String();
                while (true) {
                    char[] b = new char[1024];
                    int readLen = in.read(b, 0, b.length);
                    if (readLen < 0) {
                        break;
                    }
                    content += new String(b, 0, readLen);
                }


                JSONObject root = new JSONObject(content);
                JSONArray pars = root.getJSONArray("sdk_cfg");
                if (pars == null) {
                    return ;
                }
                for (int i = 0, len = pars.length(); i < len; i ++) {
                    JSONObject obj = pars.getJSONObject(i);
                    JSONArray versions = obj.getJSONArray("version_android");
                    if (versions.length() >= 2) {
                        String gt = versions.getString(0);
                        String lt = versions.getString(1);

                        if (gt == null || lt == null) {
                            continue;
                        }

                        if ("0.0.4".compareTo(gt) < 0) {
                            continue;
                        }
                        if ("0.0.4".compareTo(lt) > 0) {
                            continue;
                        }

                        applyGpsSettings(context, obj);
                    } else if (versions.length() == 1) {
                        String gt = versions.getString(0);

                        if (gt == null) {
                            continue;
                        }

                        if ("0.0.4".compareTo(gt) < 0) {
                            continue;
                        }
                        applyGpsSettings(context, obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The reader is closed on every path once opened, including JSON errors.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sets the GPS state interval and span from the item. If the interval key is missing, the
     * JSONException skips both; if only the span is missing, the interval is already set.
     */
    private static void applyGpsSettings(Context context, JSONObject obj) {
        try {
            MapSettings config = MapSettings.getInstance(context);
            config.setGpsStateInterval(obj.getInt("omega_gps_state_interval"));
            config.setGpsStateSpan(obj.getInt("omega_gps_state_span"));
        } catch (JSONException e) {
        }
    }
}
