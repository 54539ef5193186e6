/*
 * Holds the application context and the EngineInfo environment for a navigation run, and init
 * checks that environment. Accessors other than getCacheDir and getAppContext read the stored
 * EngineInfo on each call, so they need init to have stored it.
 */
package com.didi.hawiinav.navigation;

import android.content.Context;

import com.didi.hawaii.utils.StringUtil;
import com.didi.hotpatch.Hack;

public class NavigationSession {
   private Context appContext;
   private String cacheDir;
   private EngineInfo engineInfo;

   public NavigationSession() {
      // Never runs; only references the hotpatch class.
      if (Boolean.FALSE) {
         try {
            System.out.println(Hack.class);
         } catch (Throwable e) {}
      }
   }

   /**
    * Codes 1 and 2 map to fixed hint strings; any other code gives null.
    */
   public static String getHint(int type) {
      String hint = null;
      switch (type) {
         case 1:
            hint = "目的地";
            break;
         case 2:
            hint = "GPS信号弱";
            break;
      }

      return hint;
   }

   public String getCacheDir() {
      return this.cacheDir;
   }

   public boolean init(EngineInfo engineInfo, Context context) {
      this.appContext = context.getApplicationContext();
      boolean success = false;
      // Fails with a null EngineInfo, an empty cache dir or no HTTP client. EngineInfo is stored
      // before the last check, so a missing provider or listener still leaves it set while init
      // returns false.
      if(engineInfo != null) {
         this.cacheDir = engineInfo.getCacheDir();
         if(StringUtil.isEmpty(this.cacheDir)) {
            return success;
         }

         if(engineInfo.getHttpClient() == null) {
            return success;
         }

         this.engineInfo = engineInfo;
         // Calling getLocationProvider here can itself build a provider, as
         // NavigationEngineWrapper's EngineInfo does.
         if(engineInfo.getLocationProvider() != null && engineInfo.getEngineEventListener() != null) {
            success = true;
         }
      }

      return success;
   }

   public HttpClient2 getHttpClient() {
      return this.engineInfo.getHttpClient();
   }

   public EngineEventListener getEngineListener() {
      return this.engineInfo.getEngineEventListener();
   }

   public boolean isRouteValid() {
      return this.engineInfo.isRouteValid();
   }

   public boolean isEnabled() {
      return this.engineInfo.isEnabled();
   }

   public LocationProducer createLocationOptions() {
      // Asks EngineInfo for the provider again, so each call may get a new one.
      return new LocationProducer(this.engineInfo.getLocationSourceType(), this.engineInfo.getLocationProvider(), false);
   }

   public NavCallback getDataCallback() {
      return this.engineInfo.getDataCallback();
   }

   public Context getAppContext() {
      return this.appContext;
   }
}
