/*
 * Owns one NavigationEngine and gives callers a front for it. Most methods forward to the engine
 * and return null, 0, -1 or false, or do nothing, until init has created it. The engine reads its
 * environment through engineInfoImpl, which looks up this object's fields on each call, so later
 * changes to the route-valid flag, data callback, location source and current route still reach
 * it. simulateMode picks the provider: true gives one reused NavLocationProvider fed by
 * onRealGpsLocation and onRealGpsStatus, and false gives a new NavSimulator over currentRoute.
 * Call init first, then start a route.
 */
package com.didi.hawiinav.navigation;

import android.content.Context;
import android.os.Environment;

import com.didi.hawiinav.common.utils.NavLogger;
import com.didi.hawiinav.outer.navigation.NaviRoute;
import com.didi.hawiinav.outer.navigation.NavigationListener;
import com.didi.hawiinav.outer.navigation.OffRouteListener;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hotpatch.Hack;
import com.didi.map.common.utils.NetUtil;
import com.didi.navi.core.model.route.RouteSegment;
import com.didi.navi.outer.navigation.LocationSource;
import com.didi.navi.outer.navigation.NavLocation;
import com.didi.util.NavLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NavigationEngineWrapper {
   /**
    * Null until init succeeds; every forwarding method checks it first.
    */
   private NavigationEngine engine = null;
   private String cacheDir = null;
   /**
    * Returned to the engine by engineInfoImpl.getDataCallback each time it is asked.
    */
   private NavCallback dataCallback = null;
   /**
    * Decides which provider engineInfoImpl hands out; set by startRoute and startSimulation before
    * the engine starts.
    */
   private boolean simulateMode = false;
   private OffRouteListener offRouteListener = null;
   /**
    * Replaced by startRoute, startSimulation, reroute and engine route changes, and cleared by
    * stopRoute.
    */
   private Route currentRoute = null;
   private OffRouteResult offRouteResult = null;
   private LocationSource locationSource = null;
   private NavLocationProvider realGpsProvider = null;
   /**
    * Read by the engine through engineInfoImpl.isRouteValid.
    */
   private boolean routeValid = false;
   private boolean collectingLocation = false;
   private EngineInfo engineInfoImpl = new EngineInfo() {
       {
           // Never runs; only references the hotpatch class.
           if (Boolean.FALSE) {
               try {
                   System.out.println(Hack.class);
               } catch (Throwable e) {}
           }
       }

       @Override
       public boolean isEnabled() {
           return true;
       }

       @Override
       public String getCacheDir() {
           return NavigationEngineWrapper.this.cacheDir;
       }

       @Override
       public boolean isRouteValid() {
           return NavigationEngineWrapper.this.routeValid;
       }

       @Override
       public HttpClient2 getHttpClient() {
           // httpClient and engineListener are initialized after this object, but they are read
           // only when the engine calls back, which happens after construction.
           return NavigationEngineWrapper.this.httpClient;
       }

       // 0 when the GPS-backed provider is used, 1 for the route-backed one.
       @Override
       public int getLocationSourceType() {
           return NavigationEngineWrapper.this.simulateMode ? 0 : 1;
       }

       @Override
       public LocationProvider getLocationProvider() {
           // The provider is made once and reused, so onRealGpsLocation has a target only after
           // the engine has asked for it in this mode. The location source is reapplied on every
           // call.
           if(NavigationEngineWrapper.this.simulateMode) {
               if(NavigationEngineWrapper.this.realGpsProvider == null) {
                   NavigationEngineWrapper.this.realGpsProvider = new NavLocationProvider();
               }

               if(NavigationEngineWrapper.this.locationSource != null) {
                   NavigationEngineWrapper.this.realGpsProvider.setLocationSource(NavigationEngineWrapper.this.locationSource);
               }

               return NavigationEngineWrapper.this.realGpsProvider;
           } else {
               // A fresh simulator on each call, bound to whatever currentRoute holds at that
               // moment.
               return new NavSimulator(NavigationEngineWrapper.this.currentRoute);
           }
       }

       @Override
       public EngineEventListener getEngineEventListener() {
           return NavigationEngineWrapper.this.engineListener;
       }

       @Override
       public NavCallback getDataCallback() {
           return NavigationEngineWrapper.this.dataCallback;
       }
   };
   private HttpClient2 httpClient = new HttpClient2() {
       {
           // Never runs; only references the hotpatch class.
           if (Boolean.FALSE) {
               try {
                   System.out.println(Hack.class);
               } catch (Throwable e) {}
           }
       }

       @Override
       public byte[] fetch(String url) throws Exception {
          byte[] data = null;

          try {
             NetUtil.NetResponse response = NetUtil.doGet(url);
             if(response == null) {
                return data;
             }

             data = response.bytResponse;
          } catch (Exception e) {
             // ignore
          }

          return data;
       }
   };
   /**
    * Receives engine events: off-route results go to offRouteListener, and route changes update
    * currentRoute; cancel does nothing.
    */
   EngineEventListener engineListener = new EngineEventListener() {
      {
         // Never runs; only references the hotpatch class.
         if (Boolean.FALSE) {
            try {
               System.out.println(Hack.class);
            } catch (Throwable e) {}
         }
      }

      @Override
      public void onOffRoute(int offRouteType, OffRouteResult result) {
         // The result is kept only when a listener is set; getOffRouteResult returns the latest
         // one.
         if(NavigationEngineWrapper.this.offRouteListener != null) {
            NavigationEngineWrapper.this.offRouteResult = result;
            NavigationEngineWrapper.this.offRouteListener.onOffRoute(offRouteType);
         }

      }

      @Override
      public void cancel() {
      }

       @Override
       public void onRouteChanged(Route rt) {
          // Providers built later by getLocationProvider simulate over this route.
          NavigationEngineWrapper.this.currentRoute = rt;
       }
   };

   public NavigationEngineWrapper() {
      // Never runs; only references the hotpatch class.
      if (Boolean.FALSE) {
         try {
            System.out.println(Hack.class);
         } catch (Throwable e) {}
      }
   }

   /**
    * Returns null only for a null context. Uses external storage when its state is MEDIA_MOUNTED and
    * the app files directory otherwise, with "/hawii/nv" appended, e.g. "<files dir>/hawii/nv". If
    * the state query throws, storage counts as unmounted.
    */
   private String resolveCacheDir(Context context) {
      if(context == null) {
         return null;
      } else {
         String extStoragePath = null;
         boolean isSdCardExist = false;

         try {
            isSdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
         } catch (Exception e) {
            // ignore
         }

         if(!isSdCardExist) {
            extStoragePath = context.getFilesDir().getPath();
         } else {
            extStoragePath = Environment.getExternalStorageDirectory().getPath();
         }

         if(extStoragePath != null) {
            extStoragePath = extStoragePath + "/hawii/nv";
         }

         return extStoragePath;
      }
   }

   public RGGPSPoint_t getGpsPoint(long timestamp) {
      return this.engine != null?this.engine.getPointAt(timestamp):null;
   }

   public void stop() {
      // Exceptions from stopNav are logged through logCrash and not rethrown.
      try {
         if(this.engine != null) {
            this.engine.stopNav();
         }
      } catch (Exception e) {
         NavLog.logCrash(e);
      }
   }

   public void setEngineMode(int mode) {
      if(this.engine != null) {
         this.engine.setPassPointNavMode(mode);
      }
   }

   public void setDataCallback(NavCallback callback) {
      this.dataCallback = callback;
   }

   public void setEngineEventListener(RouteListener listener) {
      // Unlike setOffRouteListener and setDataCallback, which store fields, this and
      // setNavigationListener pass straight to the engine and are dropped when called before init.
      if(this.engine != null) {
         this.engine.setListener(listener);
      }
   }

   public void setNavigationListener(NavigationListener listener) {
      if(this.engine != null) {
         this.engine.setOuterListener(listener);
      }
   }

   public void setOffRouteListener(OffRouteListener listener) {
      // Stored in a field, so it may be set before or after init.
      this.offRouteListener = listener;
   }

   public void startRoute(Route route) {
      if(route != null && this.engine != null) {
         // Stops any running navigation first; simulateMode false means the engine will be given a
         // NavSimulator.
         this.engine.stopNav();
         this.simulateMode = false;
         this.currentRoute = route;
         this.engine.startNav(route);
      }
   }

   public void startSimulation(Route rt, boolean naviMode) {
      if(rt == null) {
         NavLogger.log("NavigationEngineWrapper:rt == null");
      } else if(this.engine == null) {
         NavLogger.log("NavigationEngineWrapper:this.naviEnginer == null");
      } else {
         this.engine.stopNav();
         // True means the engine is given the NavLocationProvider fed by onRealGpsLocation.
         this.simulateMode = true;
         this.currentRoute = rt;
         this.engine.startNavInternal(rt, naviMode);
      }

   }

   public void onRealGpsLocation(NavLocation locaiton, int type, String msg) {
      // Fixes pushed before the provider exists are logged and lost.
      if(this.realGpsProvider != null) {
         this.realGpsProvider.onLocationChanged(locaiton, type, msg);
      } else {
          NavLog.log("realGpsProvider == null");
      }

   }

   public void setLocationSource(LocationSource source) {
      this.locationSource = source;
   }

   public void onRealGpsStatus(String possiblyProviderName, int status, String extras) {
      // Status updates are dropped silently when no provider exists yet.
      if(this.realGpsProvider != null) {
         this.realGpsProvider.onStatusUpdate(possiblyProviderName, status, extras);
      }

   }

   public void updateTrafficData(String protobuf, ArrayList<RouteSegment> errors, byte[] segments) {
      if(this.engine != null) {
         this.engine.updateSegments(protobuf, errors, segments);
      }

   }

   public void setPaused(boolean paused) {
      if(this.engine != null) {
         this.engine.setMockEnabled(paused);
      }

   }

   /**
    * Synchronized, so raw chunks reach the engine one call at a time.
    */
   public synchronized void feedRawData(byte[] data, int offset, int count) {
      if(this.engine != null) {
         this.engine.feedGpsData(data, offset, count);
      }
   }

   public boolean init(Context context) {
      // The cache dir is resolved only once. If it comes back null, init returns false and no
      // engine is created. mkdirs also creates any missing parent folders.
      if(this.cacheDir == null) {
         this.cacheDir = this.resolveCacheDir(context);
         if(this.cacheDir == null) {
            return false;
         }

         File file = new File(this.cacheDir);
         if(!file.exists()) {
            file.mkdirs();
         }
      }

      if(this.engine == null) {
         // Created once; a second init reuses it and returns true.
         this.engine = new NavigationEngine();
         this.engine.init(this.engineInfoImpl, context);
      }

      return true;
   }

   public int getSegmentIndex(long id) {
      return this.engine != null?this.engine.getRouteIndexAt(id):0;
   }

   public void stopRoute() {
      if(this.engine != null) {
         this.engine.stopNav();
         // The route is cleared only when an engine exists.
         this.currentRoute = null;
      }
   }

   public synchronized void setLocationMode(int mode) {
      if(this.engine != null) {
         this.engine.setSimulateSpeed(mode);
      }
   }

   public void startNavigation(Route rt) {
      // Same as startSimulation with naviMode false.
      this.startSimulation(rt, false);
   }

   public synchronized void updateRoute(Route rt, boolean as) {
      if(this.engine != null) {
         this.engine.reloadRoute(rt, as);
      }
   }

   public void setRouteValid(boolean valid) {
      this.routeValid = valid;
   }

   public int getRemainingDistance(long id) {
      // Returns -1 without an engine, as getRemainingTime and getStatus also do.
      return this.engine != null?this.engine.getSegmentIndex(id):-1;
   }

   public List<Long> getRouteIds() {
      return this.engine != null?this.engine.getPassPointIds():null;
   }

   public void setCollectingLocation(boolean sc) {
      this.collectingLocation = sc;
   }

   public void reroute(Route rt) {
      if(rt != null && this.engine != null) {
         // Unlike startRoute, the engine is not stopped and simulateMode is kept.
         this.currentRoute = rt;
         this.engine.updateRouteInfo(rt);
      }
   }

   public synchronized void setRouteProgress(int progress) {
      if(this.engine != null) {
         this.engine.setLocateMode(progress);
      }
   }

   public List<NaviRoute> getGuideInfos() {
      return this.engine != null?this.engine.getNavPoints():null;
   }

   public void setGuideMode(int mode) {
      if(this.engine != null) {
         this.engine.setRouteMode(mode);
      }
   }

   public long getRemainingTime(long id) {
      return this.engine != null?this.engine.getRemainDistance(id):-1L;
   }

   public RouteGuidanceJniWrapper.IntersectionInfo getEngineStats() {
      return this.engine != null?this.engine.getNavInfo():null;
   }

   public boolean hasNavData(long id) {
      return this.engine != null?this.engine.isPassPointPassed(id):false;
   }

   public Route getCurrentRoute() {
      return this.currentRoute;
   }

   public List<RouteGuidanceJniWrapper.MarkerSection> getLaneInfos(long id) {
      return this.engine != null?this.engine.getRouteSegments(id):null;
   }

   public OffRouteResult getOffRouteResult() {
      return this.offRouteResult;
   }

   public NaviRoute getGuideInfo(long id) {
      return this.engine != null?this.engine.getNavPointAt(id):null;
   }

   public boolean isEngineReady() {
      return this.engine != null?this.engine.isReachedPassPoint():false;
   }

   public int getStatus() {
      return this.engine != null?this.engine.getRecentlyPassedIndex():-1;
   }

}
