/*
 * Static helpers for the navigation SDK: great-circle distance, dp-to-pixel conversion, loading
 * bitmaps and nine-patches from assets, LatLng to GeoPoint conversion, a network type label, and
 * logging. Messages go through logAtLevel to NavLog, while writeLogFile appends timestamped
 * entries to a file under external storage once fileLogEnabled is set. The public static fields
 * are shared process-wide state.
 */
package com.didi.hawiinav.navigation;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavLogListener;
import com.didi.navi.outer.wrapper.LogWrapper;
import com.didi.util.NavLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 导航SDK功能工具类
 */
public class NavUtil extends LogWrapper {

	public static String sdkName;
	
	public static int logLevel = 2;
	
	public static String packageName = null;
	
	public static String networkType = null;

	public static String sdkVersion = "";
	
	public static long startTime = 0L;

	public static String userAgent = "";

    /**
     * Set on the first enabled writeLogFile call and reused afterwards.
     */
    private static String logDir = null;

    /**
     * While false, which is the default, writeLogFile returns before touching the file system.
     */
    public static boolean fileLogEnabled = false;

    static {
        // 默认日志监听，不输出任何内容
        logListenerRef = new WeakReference<>(new NavLogListener() {

            @Override
            public void onLog(int level, String content) {
                // logSilent discards its arguments, so this default listener produces no output.
                logSilent("navsdk", content);
            }
        });
    }

	/**
	 * 度数转换为弧度
	 *
	 * @param degree 输入参数,单位度
	 * @return 弧度
	 */
	private static double toRadians(double degree) {
		return degree * Math.PI / 180.0d;
	}
	/**
	 * 计算地球上两点间大圆距离
	 * 
	 * @param lat1
	 *            点1 纬度
	 * @param lon1
	 *            点1 经度
	 * @param lat2
	 *            点2 纬度
	 * @param lon2
	 *            点2 经度
	 * @return 距离(米)
	 */
	public static double calculateDistance(double lat1, double lon1, double lat2,
			double lon2) {
	    
	    // The radius is in kilometres, so the result is multiplied by 1000 to return meters.
	    final double EARTH_RADIUS = 6371;
		double latDistance = toRadians(lat2 - lat1);
		double lonDistance = toRadians(lon2 - lon1);
		// Haversine term; for one degree of latitude at equal longitude, latDistance is 0.017453,
		// a is about 7.6e-5, c is 0.017453 and the distance is about 111195 m.
		double a = Math.sin(latDistance / 2.0d) * Math.sin(latDistance / 2.0d)
				+ Math.sin(lonDistance / 2.0d) * Math.sin(lonDistance / 2.0d)
				* Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2));
		double c = 2.0d * Math.atan2(Math.sqrt(a), Math.sqrt(1.0d - a));
		double distance = EARTH_RADIUS * c * 1000.0d;
		return distance;
	}
	
	/**
	 * 将DIP转换成PX
	 * 
	 * @return 像素值
	 */
	public static int dipToPx(Context context, int dp) {
		// Get the screen's density scale
		final float scale = context.getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dp * scale);
	}
	
	/**
	 * 加载assets下的bitmap
	 * 
	 * @param filename
	 *            文件名=文件名+文件后缀，使用子目录，请保持目录+文件名结构，非子目录，请保持直接文件名结构
	 * @param isSubDir
	 *            是否为子目录，true-为子目录，false非子目录
	 */
	public static final Bitmap loadAssetBitmap(Context context, String filename,
			boolean isSubDir) {
		final String basePath="navi";
	    // With isSubDir the path becomes "navi/" plus filename; otherwise filename is opened as
	    // given from the assets root.
	    if (isSubDir == true) {
	        filename = basePath+"/" + filename;
	    }
		AssetManager assetManager = context.getAssets();
		Bitmap bitmap = null;
		// Any failure, such as a missing asset, is printed and null is returned.
		try {
			InputStream is = assetManager.open(filename);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 加载assets下的NinePatchBitmap
	 */
	public static NinePatchDrawable loadNinePatchDrawable(Context context,
			String filename) {
		final String basePath="navi";
	    // Unlike loadAssetBitmap, the "navi/" prefix is always added.
	    filename = basePath+"/" + filename;
		AssetManager assetManager = context.getAssets();
		try {
			InputStream is = assetManager.open(filename);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			// If decoding returned null, this call throws, the exception is caught below and null
			// is returned.
			final byte[] chunk = bitmap.getNinePatchChunk();
			// A bitmap without valid nine-patch chunk data also yields null; the empty Rect gives
			// no padding.
			if (NinePatch.isNinePatchChunk(chunk)) {
				return new NinePatchDrawable(context.getResources(), bitmap, chunk,new Rect(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * LatLng转换为GeoPoint
	 */
	public static GeoPoint toGeoPoint(LatLng latLng) {
		if (latLng == null) {
			return null;
		}
		// Degrees are scaled to integer microdegrees and truncated by the cast, so 40.5 becomes
		// 40500000.
		return new GeoPoint((int)(latLng.latitude*1e6),(int)(latLng.longitude*1e6));
	}
	
	/**
	 * 获取系统默认返回行
	 */
	private static String getLineSeparator() {
        return System.getProperty("line.separator", "/n");
    }
	
	/**
	 * 返回当前网络类型
	 * 
	 * @param context
	 *            当前activity
	 */
	public static String getNetworkType(Context context) {
		// A null context, missing service or no active network all yield an empty string.
		if (context == null) {
			return "";
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return "";
		}
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return "";
		}

		String netWorkType = "";
		int netWorkTypeInt = activeNetInfo.getType();
		// For mobile networks, an extra info of "cmnet" in any case gives "CMNET", any other
		// non-null value gives "CMWAP", and null gives "".
		if (netWorkTypeInt == ConnectivityManager.TYPE_MOBILE) { // 2G or 3G
			String extraInfo = activeNetInfo.getExtraInfo();
			if (extraInfo != null) {
				if (extraInfo.toLowerCase().equals("cmnet")) {
					netWorkType = "CMNET";
				} else {
					netWorkType = "CMWAP"; 
				}
			}
		} else if (netWorkTypeInt == ConnectivityManager.TYPE_WIFI) { // WIFI
			// Any type other than mobile or Wi-Fi returns "".
			netWorkType = "WIFI";
		}
		return netWorkType;
	}

    public static void logAtLevel(int level, String content) {
	    // Only levels 0 and 1 reach NavLog, so logInfo is written while logWarning (2) and
	    // logVerbose (3) are dropped; exceptions from NavLog are printed, not thrown.
	    if(level <= 1) {
            try {
                NavLog.log("hawsdk", content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	public static void setListener(NavLogListener ll) {
        // The listener is held only weakly, so the caller must keep its own reference or it may be
        // garbage-collected.
        logListenerRef = new WeakReference<>(ll);
        NavLog.setLogger(navLogger);
    }

    public static void logInfo(String msg) {
        logAtLevel(1, msg);
    }

    public static void logWarning(String msg) {
        logAtLevel(2, msg);
    }

    public static void logVerbose(String msg) {
        logAtLevel(3, msg);
    }

    /**
     * Discards both arguments; it is the sink used by the default listener.
     */
    public static void logSilent(String tag, String msg) {

    }

    /**
     * Static synchronized, so concurrent callers append whole entries one after another.
     */
    public static synchronized void writeLogFile(String fileName, String content) {
        if(!fileLogEnabled) {
            return;
        }
        // A null or empty name falls back to "nv.log", while null or empty content writes nothing.
        if(fileName == null || fileName.length() ==0) {
            fileName = "nv.log";
        }
        if(content == null || content.length()==0) {
            return;
        }
        if (logDir == null) {
            logDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "didi/nv/log/";
        }
        
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        boolean canWrite = true;
        File dstFile = new File(dir, fileName);
        // canWrite turns false only when createNewFile reports false; an IOException is printed
        // and leaves it true.
        if (!dstFile.exists()) {
            try {
                canWrite = dstFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (canWrite) {
            RandomAccessFile ra = null;
            try {
              // Mode "rws" syncs content and metadata on each write, and seeking to the current
              // length makes the writes append.
              ra = new RandomAccessFile(dstFile, "rws"); //sync
              ra.seek(ra.length());
              String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
              // Each entry is a timestamp line followed by the content line, encoded as UTF-8.
              ra.write((date + getLineSeparator()).getBytes("UTF-8"));
              ra.write((content + getLineSeparator()).getBytes("UTF-8"));
            } catch (FileNotFoundException e) {
              e.printStackTrace();
            } catch (IOException e) {
              e.printStackTrace();
            } finally {
                com.didi.hawaii.utils.CloseUtils.closeQuietly(ra);
            }
          }
    }
    
    public static String getAppPackage(Context activity){
        // A null context gives an empty string.
        return activity == null ? "" : activity.getPackageName();
    }
}
