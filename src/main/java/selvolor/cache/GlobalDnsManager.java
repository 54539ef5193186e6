/*
 * Keeps an in-memory host-to-IP cache and, when the ip_fallback toggle allows it, mirrors that
 * cache to a DnsDatabase on a background HandlerThread. init must run before updateCache, because
 * it creates the handler that updateCache posts to. lookup and updateCache touch the map under its
 * own lock from any thread, while WorkHandler does all the database work. Message 1 loads stored
 * entries once, message 2 saves the whole cache and reschedules itself, and message 3 saves a
 * single item. Both toggles are read once in init and exposed through the two getters.
 */
package selvolor.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didi.hotpatch.Hack;

import selvolor.db.DnsCacheItem;
import selvolor.db.DnsDatabase;

import didinet.Logger;
import didinet.NetEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalDnsManager {

    /**
     * Guarded by synchronizing on the map itself; each host maps to its most recent item.
     */
    private final Map<String, DnsCacheItem> cache = new HashMap<>();

    private Handler handler;

    private Context context;

    private int storageInterval = 60; // unit is second, default is 60 seconds.

    private boolean pushMultiAccess = false;

    private boolean ipFallback = false;

    public void init(Context context) {

        pushMultiAccess = NetEngine.getInstance().getToggleProvider().getToggle("push_multi_access").allow();
        Logger.log("GlobalDnsManager", String.format("Push multi access is allow or not => %s", pushMultiAccess));

        ipFallback = NetEngine.getInstance().getToggleProvider().getToggle("ip_fallback").allow();
        Logger.log("GlobalDnsManager", String.format("ip fallback is allow or not => %s", ipFallback));

        this.context = context;
        HandlerThread thread = new HandlerThread("GlobalDnsManagerHandler");
        thread.start();
        handler = new WorkHandler(thread.getLooper());

        if (ipFallback) {
            storageInterval = NetEngine.getInstance().getToggleProvider()
                    .getToggle("ip_fallback")
                    .getExperiment()
                    .getParam("storage_interval", 60);
            // The toggle can raise the interval but not lower it: a configured 30 becomes 60,
            // while 120 stays 120.
            storageInterval = Math.max(storageInterval, 60);

            // read the db cache now, then save the cache every storageInterval seconds.
            handler.sendEmptyMessage(1);

            // The delay is in milliseconds, so 60 seconds becomes 60000.
            handler.sendEmptyMessageDelayed(2, storageInterval * 1000);
        }
    }

    public GlobalDnsManager() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static class SingletonHolder {
        static GlobalDnsManager INSTANCE = new GlobalDnsManager();

        public SingletonHolder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }

    public static GlobalDnsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only the map read is locked; the expiry check runs on the fetched item. A null result means
     * there are no usable cached IPs.
     */
    public List<String> lookup(String host) {
        DnsCacheItem item;
        synchronized (cache) {
            item = cache.get(host);
        }

        if (item == null || item.isExpired()) {
            Logger.log("GlobalDnsManager", "lookup from cache => null");
            return null;
        }

        Logger.log("GlobalDnsManager", "lookup from cache => " + item);
        return item.getIps();
    }

    /**
     * Ignores an empty host or an empty IP list. It stamps the item with the current time in whole
     * seconds next to the given ttl, and a newer item for the same host replaces the older one.
     */
    public void updateCache(String host, List<String> ip, int ttl) {
        if (TextUtils.isEmpty(host) || ip == null || ip.isEmpty()) {
            return;
        }

        DnsCacheItem item = new DnsCacheItem();
        item.setHost(host);
        item.getIps().addAll(ip);
        item.setTimestamp(System.currentTimeMillis() / 1000);
        item.setTtl(ttl);

        Logger.log("GlobalDnsManager", "update cache and db, item is => " + item);

        synchronized (cache) {
            cache.put(host, item);
        }

        // Only this host is written to the database at once, through message 3, which skips the
        // ipFallback check. Other hosts wait for the periodic save. handler is null until init
        // runs.
        if (host.equals("push-gateway.example")) {
            Message message = handler.obtainMessage();
            message.what = 3;
            message.obj = item;
            handler.sendMessage(message);
        }
    }

    /**
     * save cache to db
     */
    private void saveCacheToDB() {
        if (!ipFallback) {
            return;
        }

        List<DnsCacheItem> list;
        synchronized (cache) {
            // Copies the values under the lock so the database write runs without holding it.
            list = new ArrayList<>(cache.values());
        }

        if (!list.isEmpty()) {
            DnsDatabase database = new DnsDatabase(context);
            logCacheList("saveCacheToDB", list);
            database.saveAll(list);
        }
    }

    /**
     * read data cache form db.
     */
    private void readCacheFromDB() {
        if (!ipFallback) {
            return;
        }

        DnsDatabase database = new DnsDatabase(context);
        List<DnsCacheItem> list = database.loadAll();

        logCacheList("readCacheFromDB", list);

        // Entries that updateCache added before this load keep priority over the stored ones.
        synchronized (cache) {
            for (DnsCacheItem item : list) {
                //only update it when cache not contain.
                if (!cache.containsKey(item.getHost())) {
                    cache.put(item.getHost(), item);
                }
            }
        }
    }

    private static void logCacheList(String prefix, List<DnsCacheItem> list) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("list:[");

        for (DnsCacheItem item : list) {
            builder.append(item.toString());
            builder.append(",");
        }

        // Drops the trailing comma after the last item, so items A and B produce {list:[A,B]}.
        builder.deleteCharAt(builder.length() - 1);
        builder.append("]}");
        Logger.log("GlobalDnsManager", prefix + " =>" + builder.toString());
    }

    class WorkHandler extends Handler {
        WorkHandler(Looper looper) {
            super(looper);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        // 1: read the cache from db, 2: save the cache periodically, 3: save a single item
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Message 3 carries its item in obj, and a fresh DnsDatabase is opened for
                    // each save.
                    DnsCacheItem item = (DnsCacheItem) msg.obj;
                    if (item != null) {
                        DnsDatabase db = new DnsDatabase(context);
                        db.save(item);
                    }
                    break;
                case 2:
                    saveCacheToDB();
                    // Reposting after each save repeats the save every storageInterval seconds for
                    // as long as the thread's looper runs.
                    sendEmptyMessageDelayed(2, storageInterval * 1000);
                    break;
                case 1:
                    readCacheFromDB();
                    break;
            }
        }
    }

    public boolean isPushMultiAccess() {
        return pushMultiAccess;
    }

    public boolean isIpFallback() {
        return ipFallback;
    }
}
