/*
 * Wraps one hf, created in the constructor, and one hg, built later by createOverlay(), and
 * forwards most public calls to one of them. When the target object is absent, most methods do
 * nothing or return 0, null, false, true or an empty string. setMapView() hooks a touch listener
 * onto the map's first SurfaceView child and adds a compass click listener; both switch assist
 * compass mode off and post runSetNaviMode on handlerUi to possibly switch it back on later. The
 * innerCallback registered with the hf clears the navigation flag and removes the drawn line in
 * its a() method, and passes attach points to the AttachRouteCallback. destory() stops both
 * objects, releases them and nulls them, so later forwarding calls mostly become no-ops.
 */
package com.tencent.map.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.map.ama.navigation.data.a;
import com.tencent.map.travel.callback.AttachRouteCallback;
import com.tencent.map.travel.callback.CalculateDeltaZoomLevelCallback;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.IMapElement;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.GlobalNavConfig;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TtsListener;
import com.tencent.tencentmap.navisdk.navigation.a.hb;
import com.tencent.tencentmap.navisdk.navigation.a.hc;
import com.tencent.tencentmap.navisdk.navigation.a.hf;
import com.tencent.tencentmap.navisdk.navigation.a.hg;

import java.util.ArrayList;
import java.util.List;

public class PassengerController {
	//业务功能
	private hf naviManager = null;	
	//显示功能
	private hg naviOverlay = null; 
	//地图
	private MapView mapView = null;
	
	//表示镜头移动的次数,触摸次数
	private int iActionMoveCount = 0;
	// 指南针模式
	private boolean boCurrentCompassMode =false;
	/**
	 * Created during field initialization with the no-argument Handler constructor, so it posts to
	 * the Looper of the thread that builds the controller, and construction throws on a thread
	 * without a Looper; runSetNaviMode therefore runs on that thread.
	 */
	private Handler handlerUi = new Handler();
	// 默认触摸指南针恢复时间
	private int defaultTouchMapTime = 5000;
	// 默认车标的位置
	final float fDefaultRate = 0.5f;	
	// 是否正在导航中
	private boolean boIsNavigation = false;

	/**
	 * Set only through setAttachRouteCallback() and read only by innerCallback's attach-point
	 * method; while it is null, attach-point updates are dropped, and destory() resets it to null.
	 */
	private AttachRouteCallback mAttachRouteCallback = null;
	
	/**
	 *  车群模式的Controller,主要管理工作
	 * @param context
	 */
	public PassengerController(Context context){
		//初始化导航业务对象/////////////////////////////
		naviManager = new hf(context);
		// innerCallback is a field initializer, and field initializers run before the constructor
		// body, so the listener passed here is already assigned rather than null.
		naviManager.b(innerCallback);
		
	}
	
	/**
	 * 取消原来的MapView对象事件
	 * 
	 * @param mapView
	 */
	public void setMapView(MapView mapView) {		
		// 取消原来的MapView对象事件
		if (this.mapView != null) {
			// Searches the outgoing map view's children for the first SurfaceView, the child whose
			// touch listener was installed by an earlier call.
			int iChildCount = this.mapView.getChildCount();
			View view = null;
			for (int i = 0; i < iChildCount; i++) {
				view = this.mapView.getChildAt(i);
				if (view != null && view instanceof SurfaceView) {
					break;
				}
				// Reset on every non-matching child so that, after the loop, view holds a
				// SurfaceView only if the break fired; with children [TextView, SurfaceView] the
				// loop stops at index 1, and with no SurfaceView it ends null.
				view = null;
			}

			if (view != null) {
				// Detaching the old listener stops the previous map view from updating
				// iActionMoveCount and rescheduling runSetNaviMode.
				view.setOnTouchListener(null);
			}
		}
		
		//取消原来的地图指南针监听器
		if(this.mapView != null && null != this.mapView.getMap()) {
			// Checked separately from the touch listener, so the compass listener is removed even
			// when no SurfaceView child was found.
			this.mapView.getMap().setOnCompassClickedListener(null);
		}
		
		//有导航浮层时，用原来的MapView更新浮层
		if(this.mapView != null && hasOverlay()) {
			// Only when an overlay exists is the outgoing map view passed to updateOverlayView()
			// before the field is replaced; without an overlay this step is skipped.
			updateOverlayView(this.mapView);
			this.mapView = null;
		}
		
		this.mapView = mapView;
		if (this.mapView != null) {
			int iChildCount = this.mapView.getChildCount();
			View view = null;
			for (int i = 0; i < iChildCount; i++) {
				view = this.mapView.getChildAt(i);
				if (view != null && view instanceof SurfaceView) {
					break;
				}
				view = null;
			}

			// Both listeners are installed only when a SurfaceView child was found; if the new map
			// view has none, neither touches nor compass clicks reach this controller.
			if (view != null) {
				// 设置监听事件
				view.setOnTouchListener(this.mapToucher);
				// 指南针点击事件
				this.mapView.getMap().setOnCompassClickedListener(onCompassClickedListener);
			}
		}
	}
	
	/**
	 * 设置乘客Token
	 */
	public void setPassengerToken(String token) {
		if (null != naviManager)
			naviManager.a(token);
	}
	
     /**
     * 语音播报接口，非hc类的接口
     * @param TtsListener
     */
    public void setTtsListener(TtsListener TtsListener) {
		if (null != naviManager)
			naviManager.a(TtsListener);
	}

	/**
	 * 到达終点
	 */
	public void arriveDestination() {
		if (null != naviManager)
			naviManager.k();
	}

	/**
	 * 变更终点Id
	 */
	public void changeNaviDestinationId() {
		if (null != naviManager)
			naviManager.i();
	}

	/**
	 * 模拟导航
	 */
	public void simulateNavi() {
		if (null != naviManager) {
			naviManager.d();
			
			if (naviOverlay != null)
				naviOverlay.e();
		}
		// The flag is set even when naviManager is null, so isNavigation() reports true regardless
		// of whether anything was started.
		boIsNavigation = true;		
	}

	/**
	 * 停止模拟
	 */
	public void stopSimulateNavi() {
		if (null != naviManager)
			naviManager.c();
	}

	/**
	 * 启动导航
	 */
	public void startNavi() {
		if (null != naviManager){
				naviManager.e();
				// The overlay is notified only if createOverlay() ran before this call; an overlay
				// created afterwards does not receive this e() call.
				if(naviOverlay != null)
					naviOverlay.e();
		}
		
		boIsNavigation = true;
	}

	/**
	 * 停止导航
	 */
	public void stopNavi() {
		if (null != naviManager){
				naviManager.f();
				if(naviOverlay != null)
					naviOverlay.f();
		}
		
		// Cleared unconditionally; innerCallback's a() also clears it.
		boIsNavigation = false;
	}

	/**
	 * Returns null when naviManager is null, which is the case after destory().
	 */
	public NaviRoute parseRouteData(PassengerRoute route) {
		if (null != naviManager)
			return naviManager.a(route);
		else
			return null;
	}

	/**
	 * 启动拥堵信息更新
	 */
	public void startUpdateTraffic() {
		if (null != naviManager)
			naviManager.l();
	}

	/**
	 * 设置导航线路信息下载器
	 */
	public void setRouteDownloader(RouteDataDownloader routeDownloader) {
		if (null != naviManager)
			naviManager.a(routeDownloader);
	}

	/**
	 * 设置交通服务下载器
	 */
	public void setTrafficDownloader(PassengerTrafficDownloader trafficDownloader) {
		this.naviManager.a(trafficDownloader);
	}

	/**
	 * 设置司机电话号码
	 */
	public void setDriverPhoneNumber(String driverPhoneNumber) {
		if (null != naviManager)
			naviManager.b(driverPhoneNumber);
	}

	/**
	 * 设置乘客订单信息 
	 */
	public void setOrder(Order order) {
		if (null != naviManager)
			naviManager.a(order);
	}

	/**
	 * 设置导航路线信息
	 */
	public void setRoute(NaviRoute navRoute, boolean isCorrectionIndexPoint) {
		if (null != naviManager)
			naviManager.a(navRoute, isCorrectionIndexPoint);
	}

	/**
	 * 当前导航使用线路的唯一标识
	 * @return
	 */
	public long getCurrentRouteId() {
		// Falls back to 0 once destory() has nulled naviManager; the destination id, remaining
		// time and remaining distance getters use the same fallback.
		if (null != naviManager)
			return naviManager.g();
		else
			return 0;
	}

	/**
	 * 获取当前导航终点唯一标识
	 * @return
	 */
	public long getNaviDestinationId() {
		if (null != naviManager)
			return naviManager.j();
		else
			return 0;
	}

	/**
	 * 判断是否需要偏航
	 */
	public hb searchOffRoute() {
		if (null != naviManager)
			return naviManager.b();
		else
			return null;
	}

	/**
	 * 搜索行车路线
	 */
	public hb searchDriveRoute(Context context, LatLng from, LatLng to,
			float fromDirection, boolean isAvoidHightWay,
			boolean isAvoidCongestion, boolean isNoTollRoad,
			boolean isCalculateResult, List<LatLng> waypoints,
			int originpoiType, float fromVelocity, String preRouteId) throws Exception {
		if (null != naviManager)
			return naviManager.a(context, from, to, fromDirection,
					isAvoidHightWay, isAvoidCongestion, isNoTollRoad,
					isCalculateResult, waypoints, originpoiType, fromVelocity, preRouteId);
		else
			return null;
	}

	/**
	 * 通知路线重新搜索失败
	 * @return true表示暂不重新搜索, false表示可以立即重新搜索
	 *
	 */
	public boolean notifyResearchRouteFail() {
		// Without a manager this reports true, which by the documented contract means a new search
		// should not start immediately.
		if (null != naviManager)
			return naviManager.p();
		else
			return true;
	}

	/**
	 * 语音播报 
	 */
	public void textToSpeech(a tts) {
		if (null != naviManager)
			naviManager.a(tts);
	}

	/**
	 * 守车SDK版本
	 */
	public String getVersion() {
		if (null != naviManager)
			return naviManager.h();
		else
			return "";
	}
	
	/**
	 * 获取到终点的总剩余时间
	 * @return
	 */
	public long getRemainTime() {
		if (null != naviManager)
			return naviManager.o();
		else
			return 0;
	}

	/**
	 * 获取指定段号到终点的剩余时间	
	 * @param i_Segment
	 * @return
	 */
	public int getRemainTime(int i_Segment) {
		// The long result is cast to int, so a value beyond the int range would wrap rather than
		// clamp.
		if (null != naviManager)
			return (int) naviManager.b(i_Segment);
		else
			return 0;
	}

	/**
	 * 获取指定段号到终点的剩余距离
	 * @param i_Segment
	 * @return
	 */
	public int getRemainDistance(int i_Segment) {
		if (null != naviManager)
			return naviManager.c(i_Segment);
		else
			return 0;
	}

	/**
	 * 设置科大讯飞TTS语音合成
	 * @param enable true表示使用<br> false表示不使用
	 */
	public void setKeDaXunFei(boolean enable){
		if(null != this.naviManager)
			this.naviManager.a(enable);
	}

	/**
	 * 设置交通更新间隔时间
	 * @param interval 间隔时间
	 */
    public void setUpdateTrafficInterval(final int interval){
    	if(null != this.naviManager)
    		this.naviManager.a(interval);
    }
    
    /**
	 * 结束拥堵信息更新 
	 */
	public void stopUpdateTraffic() {
		if (null != naviManager)
			naviManager.m();
	}
	
	/**
	 * 重发拥堵信息
	 */
	public void reSendRouteTraffic() {
		if (null != naviManager)
			naviManager.n();
	}
	
	/**
	 * 位置更新回调
	 */
	public void setOnLocationChangedListener(TencentLocationChangedListener listener){
		if (null != naviManager)
			naviManager.a(listener);
	}

	/**
	 * 是否开启交叉口放大图显示
	 * @param b true表示开启 false表示不开启
	 */
	public void setCrossingEnlargePictureEnable(boolean b){
		if(null != this.naviManager)
			this.naviManager.b(b);
	}
	
	/**
	 * 设置是否使用电子眼
	 */
	public void setElectriEyesPictureEnable(boolean b){
		if(null != this.naviManager)
			this.naviManager.c(b);
	}
	
	//////////////ui界面的状态更新
	public void onStatusUpdate(String provider, int status, String msg) {
		if (null != this.naviManager) {
			this.naviManager.a(provider, status, msg);
		}
	}

	/**
	 * 位置更新回调
	 */
	public void onLocationChanged(GpsLocation gpsLocation,
			int gpsSatelllitesNumber, String locationType) {
		// Any exception thrown while the manager processes the fix is caught and discarded, so
		// callers feeding location updates never see a failure from this method.
		try {
			if (null != naviManager){
				naviManager.a(gpsLocation, gpsSatelllitesNumber, locationType);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 清空已经存在的路线
	 */
	public void clearRoute(){
		if (null != naviManager){
				naviManager.a();
		}
	}
	
	/**
	 * 设置巴士请求时的用户位置点
	 * @param points 线路上的站点位置点
	 */
	public void setBusUserPoints(List<LatLng> points){
		if (null != naviManager){
				naviManager.a(points);
		}
		
	}
		
	/////////////////////具体导航UI方法放在此处//////////////////////////////
	/**
	 * 是否已经创建了路线
	 * @return true 表示创建了，false表示尚未创建路线
	 */
    public boolean hasOverlay(){
    	// The touch listener, the compass listener and runSetNaviMode all check this first, so
    	// compass-mode handling is inactive until createOverlay() runs and again after destory().
    	return naviOverlay != null;
    }
    
    /**
     * 创建显示所用的对象
     */
	public synchronized void createOverlay(){
		// Synchronized together with the null check so concurrent calls create a single hg; later
		// calls keep the existing one and do not rebind it to naviManager.
		if(naviOverlay == null){
			naviOverlay = new hg();
			// The overlay receives whatever naviManager holds at creation time; after destory()
			// that is null.
			naviOverlay.a(this.naviManager);		
		}
	}
	
	/**
	 * 从地图上移除已经绘制的线信息
	 */
	public void removeLineFromMap() {
		if (null != naviOverlay) {
			naviOverlay.i();
		}
	}
	
	public boolean getCompassMode() {
		return (null != naviOverlay) ? naviOverlay.g() : false;
	}

	public void setCompassMode(boolean bCompassModeOn) {
		if (null != naviOverlay) {
			naviOverlay.d(bCompassModeOn);
		}
	}

	/**
	 * 设置指南针的递增模式
	 * @param isAssit true 表示递增  纠正模式
	 */
	public void setAsistCompassMode(boolean isAssit) {
		if (null != naviOverlay) {
			naviOverlay.e(isAssit);
		}
	}

	/**
	 * 更新浮层所用的地图视图
	 * @param p_MapView
	 */
	public void updateOverlayView(MapView p_MapView) {
		if (null != naviOverlay) {
			naviOverlay.a(p_MapView);
		}
	}

	public void setCarAnimateDuration(int duration) {
		if (null != naviOverlay) {
			naviOverlay.a(duration);
		}
	}
	
	public boolean isNavigationLineNull() {
		if (null != naviOverlay) {
			return naviOverlay.l();
		}
		// With no overlay there is no line, so this reports true.
		return true;
	}
	
	
	public void setUseDefaultRes(boolean defaultRes) {
		if (null != naviOverlay) {
			naviOverlay.g(defaultRes);
		}
	}

	public void setCarAnimateEnable(boolean enable) {
		if (null != naviOverlay) {
			naviOverlay.a(enable);
		}
	}


	public void setShowNaviBar(boolean show) {
		if (null != naviOverlay) {
			naviOverlay.c(show);
		}
	}

	
	public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
		if (null != naviOverlay) {
			naviOverlay.a(bitmap);
		}
	}

	public void replaceCarMarkerBitmap(BitmapDescriptor bitmap) {
		if (null != naviOverlay) {
			naviOverlay.b(bitmap);
		}
	}
	public void restoreCarMarkerBitmap() {
		if (null != naviOverlay) {
			naviOverlay.b();
		}
	}

	public void addToMap(TencentMap map,boolean showDefaultPostion) {
		if (null != naviOverlay) {
			naviOverlay.c(2);//call by passanger identty is 2
			naviOverlay.a(map, showDefaultPostion);
		}
	}

	public void setIsEraseLine(boolean isEraseLine) {
		if (null != naviOverlay) {
			naviOverlay.i(isEraseLine);
		}
	}

	public void setMarkerOvelayVisible(boolean isVisible) {
		if (null != naviOverlay) {
			naviOverlay.b(isVisible);
		}
	}

	public void setNaviBarHigh(int naviBarHight,int naviMapCenterWithNaviBardMargin) {
		if (null != naviOverlay) {
			naviOverlay.a(naviBarHight, naviMapCenterWithNaviBardMargin);
		}
	}

	public void set3D(boolean _3D) {
		if (null != naviOverlay) {
			naviOverlay.h(_3D);
		}
	}

	public void setNavigationLineMargin(int marginLeft, int marginRight,
			int marginTop, int marginBottom) {
		if (null != naviOverlay) {
			naviOverlay.a(marginLeft, marginRight, marginTop, marginBottom);
		}
	}
	
	public void zoomToNaviRoute() {
		if (null != naviOverlay) {
			naviOverlay.j();
		}
	}

	public void zoomToLeftRoute(List<LatLng> points) {
		if (null != naviOverlay) {
			naviOverlay.a(points, null);
		}
	}
	
	public void zoomToLeftRoute(List<LatLng> points,List<IMapElement> list) {
		if (null != naviOverlay) {
			naviOverlay.a(points, list);
		}
	}
	
	public void zoomToLeftRoute(List<LatLng> points,List<IMapElement> list,int iNaviMapMODE) {
		// Only positive modes are translated through naviManager.d(); the -1 used by the shorter
		// overloads, any other value of 0 or below, and any mode when naviManager is null reach
		// the overlay unchanged.
		if (null != this.naviManager && iNaviMapMODE > 0) {
			iNaviMapMODE = this.naviManager.d(iNaviMapMODE);
		}
		if (null != naviOverlay) {
			naviOverlay.a(points, list, false, iNaviMapMODE);
		}
	}
	
	public void moveToCarPosition(List<LatLng> points) {
		if (null != naviOverlay) {
			naviOverlay.a(points);
		}
	}

	public void removeFromMap() {
		if (null != naviOverlay) {
			naviOverlay.h();
		}
	}
	
	public int getNaviBarHight(){
		if (null != naviOverlay) {
			return naviOverlay.a();	
		}
		return 0;
	}
	public void setNavigationLineWidth(int width) {
		if (null != naviOverlay) {
			// Non-positive widths are ignored, leaving the current width in place.
			if(width>0)
				naviOverlay.b(width);
		}
	}
	
	public LatLng getCarPosition() {
		return (null != naviOverlay) ? naviOverlay.c() : null;
	}
	
	public Marker getCarMarker() {
		return (null != naviOverlay) ? naviOverlay.d() : null;
	}

	/**
	 * 显示地图缩放比例和角度及位置信息
	 * 
	 * @param dest
	 */
	public void showDefaultPosition(TencentMap map, LatLng dest, float bearing) {
		if (null != naviOverlay) {
			naviOverlay.a(map, dest, bearing);
		}
	}
	
	/**
	 * 更新位置信息
	 * @param dest
	 * @param bearing
	 */
	public void updateDefaultPosition(LatLng dest,float bearing){
		if (null != naviOverlay) {
			naviOverlay.a(dest, bearing);
		}
	}
	
	public boolean isOutScreen(LatLng startPos){
		return (null != naviOverlay) ? naviOverlay.a(startPos) : false;
	}
	
	/**
	 * 车标气泡（包括css气泡）是否超出屏幕，需要考虑地图上的一些控件对视野的占用
	 * @return true 超出屏幕（即不在可视区域内） false 可以展示在屏幕上
	 */
	public boolean isBubbleOutScreen() {
		return (null != naviOverlay) ? naviOverlay.m() : false;
	}

	/**
	 * 移动到制定点，以便显示
	 * 
	 * @param points 所有展示在屏幕中的点
	 * @return
	 * @deprecated 
	 */
	@Deprecated
	public float getDeltaZoomLevelCurTarget(List<LatLng> points) {
		// Delegates with no element list and mode -1, so the three-argument version skips the mode
		// translation.
		return getDeltaZoomLevelCurTarget(points, null, -1);
	}
	/**
	 * 移动到制定点，以便显示
	 * 
	 * @param points 所有展示在屏幕中的点
	 * @return
	 * @deprecated 
	 */
	@Deprecated
	public float getDeltaZoomLevelCurTarget(List<LatLng> points,List<IMapElement> list) {
		return getDeltaZoomLevelCurTarget(points, list, -1);
	}
	
	/**
	 * 移动到制定点，以便显示
	 * @param points 所有展示在屏幕中的点
	 * @param iNaviMapMODE  导航地图模式 
	 * @return
	 * @deprecated 
	 */
	@Deprecated
	public float getDeltaZoomLevelCurTarget(List<LatLng> points,List<IMapElement> list,int iNaviMapMODE){
		if (null != this.naviManager && iNaviMapMODE > 0) {
			iNaviMapMODE = this.naviManager.d(iNaviMapMODE);
		}
		// Stays 0 when there is no overlay.
		float fDeltaZoomLevel = 0;
		if(null != naviOverlay){
			fDeltaZoomLevel = naviOverlay.a(points, list, iNaviMapMODE);
		}
		return fDeltaZoomLevel;
	}
	/**
	 * 计算在给定指标点的缩放等级差
	 * 异步方式运行,请监听calculateDeltaZoomLevelCallback方法返回值
	 * @param points 
	 * @param list
	 * @param calculateDeltaZoomLevelCallback
	 */
	public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> points,List<IMapElement> list,CalculateDeltaZoomLevelCallback calculateDeltaZoomLevelCallback){
		 // Same as the four-argument form with mode -1, which skips the naviManager.d()
		 // translation.
		 getDeltaZoomLevelCurTargetAsyns( points, list, -1, calculateDeltaZoomLevelCallback);
	}
	public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> points,List<IMapElement> list,int iNaviMapMODE,final CalculateDeltaZoomLevelCallback calculateDeltaZoomLevelCallback){
		if (null != this.naviManager && iNaviMapMODE > 0) {
			iNaviMapMODE = this.naviManager.d(iNaviMapMODE);
		}
		if(null != naviOverlay){
			// The result only ever arrives through the callback; when there is no overlay, no
			// request is made and calculateDeltaZoomLevelCallback is never invoked.
			naviOverlay.a(points, list, iNaviMapMODE,
					new TencentMap.AsyncOperateCallback(){
						@Override
						public void onOperateFinished(Object obj) {
							
							calculateDelta((CameraPosition)obj);
							
						}	
						public void calculateDelta( CameraPosition  cameraPosition){
							if(calculateDeltaZoomLevelCallback != null) {
								float fDeltaZoomLevel = 0.0f;
								// mapView is read when the result arrives, not when the request
								// was made, so a setMapView() call in between changes which map is
								// compared.
								if(mapView != null && null != mapView.getMap()) {
									CameraPosition cameraPositionLast = mapView.getMap().getCameraPosition();
									if(cameraPositionLast != null && cameraPosition != null) {
										// Absolute zoom difference between the camera computed for
										// the given points and the map's current camera: 16.0
										// against a current 14.5 gives 1.5, and the reverse gives
										// 1.5 too. A missing map or camera leaves it at 0.
										fDeltaZoomLevel = Math.abs( (cameraPosition.zoom - cameraPositionLast.zoom) );
									}		
								} 
								
								// Called whenever the callback object is non-null, including the
								// cases that fall back to 0.
								calculateDeltaZoomLevelCallback.onResult(fDeltaZoomLevel);
							}
						}
					}
			);			
		}
	}
	/**判断导航是否开启了*/
    public boolean isNavigation(){
    	// Reflects only this class's own bookkeeping: set by startNavi() and simulateNavi(),
    	// cleared by stopNavi() and innerCallback's a().
    	return boIsNavigation;
    }

    /**
     * 设置自由行偏航回调
     * @param attachRouteCallback
     */
	public void setAttachRouteCallback(AttachRouteCallback attachRouteCallback){
		mAttachRouteCallback = attachRouteCallback;
	}
	
	
	/**
	 * 清除所有的地图相关对象，然后Naviengine等核心内容
	 */
	public void destory(){
		// Stops real and simulated navigation and clears the route while both objects still exist,
		// then lets each release itself through n() and r() before the references are dropped.
		this.stopNavi();
		this.stopSimulateNavi();
		clearRoute();	
		if(naviOverlay != null)
			naviOverlay.n();
		if(naviManager != null)
			naviManager.r();
		naviManager = null;
		naviOverlay = null;
		// Runs after naviOverlay is nulled, so setMapView() skips updateOverlayView() and only
		// detaches the listeners from the current map view. A runSetNaviMode already posted may
		// still run, but hasOverlay() is then false, so it does nothing.
		setMapView(null);
		mAttachRouteCallback = null;
	}
	/////////////////////////////UI监听事件/////////////////////////////////
	//监听视野回调的接口
	private hc innerCallback = new hc() {
		
		// Most hc overrides here are empty, so those notifications are ignored; only a(), the TTS
		// overload and the attach-point overload have bodies.
		@Override
		public void a(String strFor) {
		}  
		
		@Override
		public void k() {
		}


		@Override
		public void a(boolean bFor) {
		}


		// Returns 0 without using the argument.
		@Override
		public int a(a TTS) {
			return 0;
		}
		@Override
		public void b(boolean p_bForceSimulate) {
		}
		@Override
		public void a() {
			// Resets the map screen center to the middle only when GlobalNavConfig.curNaviMapMODE
			// is not 2; the flag reset, arriveDestination() and line removal happen in every case.
			if(null != mapView && null != mapView.getMap() && GlobalNavConfig.curNaviMapMODE != 2){
				mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);
			}
			boIsNavigation = false;
			arriveDestination();//结束导航的时候同时结束自由行对线的规划
			removeLineFromMap();
		}
		@Override
		public void b(String infoFor, Drawable drawableFor) {
		}		
		
		@Override
		public void b() {}

		@Override
		public void c() {}

		@Override
		public void d() {}
	    @Override
		public void c(boolean p_bForceSimulate) {}

		@Override
		public void e() {}
		@Override
		public void f() {}

		@Override
		public void a(String infoFor,
				ArrayList<ElectronicEye> elecEyeListFor) {}

		@Override
		public void a(String infoFor, Drawable iconDrawableFor) {}

		@Override
		public void a(String infoFor, LaneInfo laneInfoFor) {}

		@Override
		public void g() {}

		@Override
		public void h() {}
	  
		@Override
		public void i() {}

		@Override
		public void a(ArrayList<Integer> offsetListFor, ArrayList<LatLng> pointsListFor) {}

		@Override
		public void a(ServicePoint servicePointFor) {}

		@Override
		public void j() {}
		@Override
		public void d(boolean p_bUseLowerCameraZoom) {}


		@Override
		public void a(String strFor, AttachedPoint attachedPointFor,
				EventPoint eventPointFor) {
			// Drops the update when either the attached point or the callback is null. Otherwise
			// it reports the direction, the attached position (or the raw location when attached
			// is null) and the validity flag.
			if(null != attachedPointFor && mAttachRouteCallback != null) {
				mAttachRouteCallback.onUpdateAttachPoint(attachedPointFor.direction,
						attachedPointFor.attached==null?attachedPointFor.location:attachedPointFor.attached,
						attachedPointFor.isValidAttach);
			}
		}
		
		@Override
		public void a(String strFor, String strFor2){}

		@Override
		public void a(String strFor, int iFor) {}

		@Override
		public void a(String strFor, int iFor, int iFor2) {}

		@Override
		public void b(String strFor, int iFor) {}

		@Override
		public void c(String strFor, int iFor) {}

		@Override
		public void d(String strFor, int iFor) {}
	};
	
	private View.OnTouchListener mapToucher = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_DOWN starts each gesture at zero and each ACTION_MOVE adds one; other actions
			// leave the count as it is.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				iActionMoveCount = 0;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				++iActionMoveCount;
			}
			
			// Reached from the third MOVE onward: DOWN, MOVE, MOVE, MOVE gives a count of 3. Every
			// later event in that gesture, including ACTION_UP, passes this check again and
			// restarts the timer, so the restore runs 5000 ms after the last such event.
			if (iActionMoveCount > 2) {
				// 有导航车标浮层才需要此逻辑
				if (hasOverlay()) {
					// The compass mode is captured before assist mode is switched off, so
					// runSetNaviMode can decide whether to turn it back on.
					boCurrentCompassMode = getCompassMode();

					setAsistCompassMode(false);
					// Removing any pending run before posting keeps at most one restore scheduled.
					handlerUi.removeCallbacks(runSetNaviMode);
					handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
				}
			}
			// Returning false leaves the event unconsumed, so the SurfaceView still handles it and
			// the map keeps responding to the gesture.
			return false;
		}
	};
	
	private Runnable runSetNaviMode = new Runnable() {
		@Override
		public void run() {
		
			// If the overlay is gone by now, nothing happens; assist mode is re-enabled only when
			// the saved compass mode was true.
			if (hasOverlay()) {//有车标浮层才需要此逻辑
				// 恢复之前的指南针模式
				if (boCurrentCompassMode) {
					setAsistCompassMode(true);
				}
			}
		}
	};
	
	//////////////////////地图指南针点击//////////////////////////////
	private TencentMap.OnCompassClickedListener onCompassClickedListener = new TencentMap.OnCompassClickedListener() {

		@Override
		public void onCompassClicked() {
			// A compass click switches assist mode off at once, unlike touches, which need more
			// than two moves; repeated clicks restart the 5000 ms delay.
			if (hasOverlay()) {
				boCurrentCompassMode = getCompassMode();

				setAsistCompassMode(false);

				handlerUi.removeCallbacks(runSetNaviMode);
				handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
			}
		}
	};
}
