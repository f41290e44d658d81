/*
 * Runs as a sticky service that keeps AMap reporting high-accuracy fixes with addresses every 5
 * seconds and posts the position to the user API when it changes. onStartCommand applies the
 * notification keep mechanism, sets up the Wi-Fi delegate if it reports itself useful, then starts
 * locating. onDestroy undoes these in reverse order. Each fix goes through the listener, which
 * compares it with the stored coordinates and calls updateLation when they differ. If the delegate
 * is enabled, it is also told about each success or failure.
 */
package com.vallarex.distribution.service.location;

import android.content.Intent;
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
import java.util.Map;

public class LocationService extends NotiService {

    private static final String TAG = "---> LocationService";
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Its callbacks are used only when mIsWifiCloseable is true.
     */
    private IWifiAutoCloseDelegate mWifiAutoCloseDelegate = new WifiAutoCloseDelegate();
    private boolean mIsWifiCloseable = false;
    
    //声明mLocationClient对象
    private AMapLocationClient mLocationClient;

    public LocationService() {
        super();
    }

    /**
     * 初始化定位 修改定位规则 
     * 
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	super.onStartCommand(intent, flags, startId);
    	
    	applyNotiKeepMech();
    	
        if (mWifiAutoCloseDelegate.isUseful(getApplicationContext())) {
            mIsWifiCloseable = true;
            mWifiAutoCloseDelegate.initOnServiceStarted(getApplicationContext());
        }
        
        startLocation();

        // START_STICKY lets the system restart the service after it is killed, which runs
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
    	
    	unApplyNotiKeepMech();
    	
        stopLocation();

        // Lets go of a wifi lock that a failed fix took.
        if (mIsWifiCloseable) {
            mWifiAutoCloseDelegate.initOnServiceStarted(getApplicationContext());
        }

        super.onDestroy();
    }

    /**
     * Stops any earlier run first, so a repeated onStartCommand does not stack requests; the
     * client is reused, but the options are rebuilt on each call.
     */
    void startLocation() {
        // 停止定位
        stopLocation();
        if (null == mLocationClient) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setLocationCacheEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5 * 1000);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);

        //设置连续定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mLocationClient.setLocationListener(locationListener);
        //发起定位操作
        mLocationClient.startLocation();
    }

    void stopLocation() {
        if (mLocationClient != null) { // 停止定位
        	mLocationClient.stopLocation();
        }
    }
    
    /**
     * The last posted point; it is null until the first good fix.
     */
    private Double longitude;

    private Double latitude;
    
    


    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
        	if (amapLocation == null) {
                Log.i(TAG, "amapLocation is null!");
                return;
            }
            // A fix with a non-zero error code changes no coordinates and posts nothing.
            if (amapLocation.getErrorCode() != 0) {
                Log.i(TAG, "amapLocation has exception errorCode:" + amapLocation.getErrorCode());
                if (mIsWifiCloseable) {
                    mWifiAutoCloseDelegate.onLocateFail(
                            getApplicationContext(),
                            amapLocation.getErrorCode(),
                            PowerManagerUtil.getInstance().isScreenOn(getApplicationContext()),
                            NetUtil.getInstance().isWifiCon(getApplicationContext()));
                }
                return;
            }
        	//是否更新坐标
        	boolean isLocationChanged = false;
            Double mLong = amapLocation.getLongitude();
            Double mLat = amapLocation.getLatitude();
            //首次初始化坐标，直接更新坐标
            if(longitude==null) {
            	isLocationChanged = true;
            	longitude = mLong;
            	latitude = mLat;
            } else {
            	//经纬度发生了变化，更新坐标
            	if(longitude.doubleValue()!=mLong.doubleValue()||latitude.doubleValue()!=mLat.doubleValue()) {
            		isLocationChanged = true;
            		longitude = mLong;
                	latitude = mLat;
            	}
            }
            
            // The whole fix is logged as JSON on every successful callback.
            Log.e("AMapLocation==", JSON.toJSONString(amapLocation));
        	//上传定位坐标
            if(isLocationChanged)
            updateLation(new Location(latitude,longitude));

            // Without the delegate enabled, processing ends after the upload step.
            if (!mIsWifiCloseable) {
                return;
            }

            if (amapLocation.getErrorCode() == 0) {
                mWifiAutoCloseDelegate.onLocateSuccess(
                        getApplicationContext(),
                        PowerManagerUtil.getInstance().isScreenOn(getApplicationContext()),
                        NetUtil.getInstance().isMobileAva(getApplicationContext()));
            } else {
                mWifiAutoCloseDelegate.onLocateFail(
                        getApplicationContext(),
                        amapLocation.getErrorCode(),
                        PowerManagerUtil.getInstance().isScreenOn(getApplicationContext()),
                        NetUtil.getInstance().isWifiCon(getApplicationContext()));
            }
        }
    };
    
    /**
     * 上传坐标
     * @param location
     */
    private void updateLation(Location location) {
    	// The Location is turned into a JSON string here, and getApiParam encodes this map again,
    	// so the server gets the location as a string inside the "json" value.
    	Map<String,String> updateParam = new HashMap<String, String>();
    	updateParam.put("location", JSON.toJSONString(location));
		// Both callbacks are empty, and the coordinates were already stored, so a failed post is
		// not sent again for the same point.
		ApiService.doPost(VallarexApp.getContextObject(), ApiService.USER_URI, updateParam, ApiManager.userUploadLocation, new HttpCallback() {
			
			@Override
			public void onSuccess(HttpEntity httpEntity) throws IOException {
				
			}
			
			@Override
			public void onFailure(HttpEntity httpEntity) throws IOException {
				
			}
		});
	}
}
