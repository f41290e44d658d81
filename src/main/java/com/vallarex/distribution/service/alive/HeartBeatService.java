package com.vallarex.distribution.service.alive;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.map.Location;

import java.io.IOException;
import java.util.HashMap;

/**
 *
 * 一个一般性的心跳检测服务。
 */
public class HeartBeatService extends AbsHeartBeatService {

	private static final String TAG = "---> HeartBeatService";

	//声明AMapLocationClient类对象
	private AMapLocationClient mLocationClient = null;
	//声明AMapLocationClientOption对象
	private AMapLocationClientOption mLocationOption = null;
	/**
	 * 主线程的handler
	 */
	private static final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	private Double longitude,latitude;

	@Override
	public void onStartService() {
		mLocationClient = new AMapLocationClient(getApplicationContext());
		//初始化AMapLocationClientOption对象
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置是否只定位一次,默认为false
		mLocationOption.setOnceLocation(false);
		//设置是否返回地址信息（默认返回地址信息）
		mLocationOption.setNeedAddress(false);
		//设置定位间隔,单位毫秒,默认为2000ms
		mLocationOption.setInterval(5000);
		//关闭缓存机制
		mLocationOption.setLocationCacheEnable(false);
//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
//启动定位
		mLocationClient.startLocation();
		VallarexApp vallarexApp=VallarexApp.getInstance();
		if (vallarexApp!=null){
			vallarexApp.initService();
		}
	}


	@Override
	public void onStopService() {
		Log.e(TAG, "onStopService()");
	}


	@Override
	public void onDestroy(){
		stopLocation();
		super.onDestroy();
	}
	/**
	 * 销毁定位
	 */
	private void stopLocation(){
		// 停止定位
		if (mLocationClient!=null){
			mLocationClient.stopLocation();
		}
	}


	/**
	 * 定位结果更新
	 */
	public AMapLocationListener mLocationListener= new AMapLocationListener(){
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (null == amapLocation) {
				Log.i(TAG, "amapLocation is null!");
            } else {
                if (amapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    Log.i(TAG, "amapLocation has exception errorCode:"+amapLocation.getErrorCode());
            	} else {
					boolean isNewLation=false;
					Double newLonitude=amapLocation.getLongitude();
					Double newLatitude=amapLocation.getLatitude();
					//新位置与旧位置不同更新到服务器
					if(longitude==null){
						longitude=newLonitude;
						latitude=newLatitude;
						isNewLation=true;
					}else{
						if(longitude.doubleValue()==newLonitude.doubleValue() && latitude.doubleValue()==newLatitude.doubleValue()){
						}else{
							longitude=newLonitude;
							latitude=newLatitude;
							isNewLation=true;
						}
					}
					Log.e("AMapLocation==",JSON.toJSONString(amapLocation));
					if(isNewLation){
						updateLation(new Location(latitude, longitude));
					}
				}
			}
		}
	};

	private void updateLation(Location location){
        HashMap<String,String> param =new HashMap<>();
		param.put("location",JSON.toJSONString(location));
        ApiService.doPost(VallarexApp.getContextObject(),ApiService.USER_URI,param, ApiManager.userUploadLocation, new HttpCallback(){
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
            }
            @Override
            public void onFailure(HttpEntity response) throws IOException {
            }
		});
	}

	@Override
	public long getHeartBeatMillis() {
		return 10;
	}
	
	@Override
	public void onHeartBeat() {
	}

	@Override
	public long getDelayExecutedMillis() {
		return 0;
	}

}
