/*
 * Fetches a dynamic route for the route being navigated through a background MapTask. The result
 * goes to the callback only if it was derived from the route currently driven. Each delivered
 * result removes handler message 0 and, while updating is set, posts it again after intervalMs.
 * cancelPending and stopUpdating use lock to mark a running task cancelled so its result is
 * ignored.
 */
package com.didi.hawiinav.navigation;

import android.os.Handler;

import com.didi.hawiinav.outer.navigation.NaviRoute;
import com.didi.map.core.task.MapTask;
import com.didi.util.NavLog;

public class NavDynamicUpdater{

	private NaviRoute originalRoute;
	private boolean updating;
	private boolean fetching;
	private int intervalMs;
	private byte[] lock = new byte[0];
	private DynamicUpdateTask currentTask;
	private NavRouteProvider routeSource;
	private Handler handler;
	private DynamicRouteCallback callback;

	public void setUpdateInterval(int time){
		NavUtil.logInfo("dynamic NavDynamicUpdater setUpdateInterval time=" + time);
		// Intervals below one minute are raised, so 30000 becomes 60000.
		if (time < 60000)
			time = 60000;
		intervalMs = time;
	}

   public boolean isUpdating(){
        // Reports whether a fetch is in flight, set in onPreExecute and cleared on delivery,
        // rather than whether updating is enabled.
        return fetching;
    }

    public void stopUpdating(){
		NavUtil.logInfo("dynamic NavDynamicUpdater stop");
		// Marks the task cancelled first, then under lock drops the pending message and the route
		// references.
		cancelPending();
        synchronized (lock) {
            handler.removeMessages(0);
            updating = false;
            originalRoute = null;
            routeSource = null;
        }
    }
	      class DynamicUpdateTask extends MapTask{
        private boolean cancelled;

		protected NaviRoute fetchRoute(Void... params) {
			NaviRoute dynamicRoute = null;
			if(!updating || cancelled){
				return dynamicRoute;
			}
			try{
				originalRoute = routeSource.getCurrentRoute();
				// An empty route id or the id "O" is skipped without a request.
				if(originalRoute == null || com.didi.hawaii.utils.StringUtil.isEmpty(originalRoute.getRouteId()) || originalRoute.getRouteId().equalsIgnoreCase("O")){
					return dynamicRoute;
				}
				NavUtil.logInfo("dynamic NavDynamicUpdater doInBackground originalRouteId=" + originalRoute.getRouteId());
				dynamicRoute = routeSource.fetchDynamicRoute();
			}catch(Exception e){
				NavLog.logCrash(e);
			}
			return dynamicRoute;
		}

		protected void deliverResult(NaviRoute dynamicRoute) {
			super.onPostExecute(dynamicRoute);
			if(!updating || cancelled){
			}else{
				try{
					// The current route is read again because it may have changed while the fetch
					// ran.
					originalRoute = routeSource.getCurrentRoute();
					NavUtil.logInfo("dynamic NavDynamicUpdater onPostExecute originalRouteId=" + (originalRoute == null ? "null" : originalRoute.getRouteId())
				                                                                                                 + ",dyrouteid=" + (dynamicRoute == null ? "null" : dynamicRoute.getRouteId()));
					// The result is accepted only if its sourceRouteId matches the current route
					// id ignoring case; otherwise the callback gets null with the same code.
					if(originalRoute != null && dynamicRoute != null && dynamicRoute.routeData != null && dynamicRoute.routeData.routeInfo != null
							&& dynamicRoute.routeData.routeInfo.sourceRouteId != null && originalRoute.getRouteId().equalsIgnoreCase(dynamicRoute.routeData.routeInfo.sourceRouteId)){
						if(callback != null) {
							callback.onDynamicRouteResult(dynamicRoute, String.valueOf(0));
						}
		            }else{
		            	if(callback != null) {
							callback.onDynamicRouteResult(null, String.valueOf(0));
						}
		            }
				}catch(Exception e){
					e.printStackTrace();
				}
			}
            // Rescheduling happens even for a cancelled task as long as updating is set, so
            // cancelPending alone does not end the cycle.
            handler.removeMessages(0);
            if(updating){
                handler.sendEmptyMessageDelayed(0, intervalMs);
            }
			currentTask = null;
            fetching = false;
		}

        public void markCancelled(){
            cancelled = true;
        }

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchRoute((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			deliverResult((NaviRoute) result);
		}

        @Override
		protected void onPreExecute() {
            // fetching is set only when the task will actually fetch, so isUpdating stays false
            // for a skipped run.
            if(!updating || cancelled){
                fetching = false;
            }else{
                fetching = true;
            }
			super.onPreExecute();
		}

	}

	public void cancelPending(){
		NavUtil.logInfo("dynamic NavDynamicUpdater cancel");
        synchronized (lock) {
            // Only marks the task: a fetch already running finishes, and deliverResult's cancelled
            // check ignores its result.
            if(updating && currentTask != null){
                currentTask.markCancelled();
                currentTask = null;
            }
        }
    }
}
