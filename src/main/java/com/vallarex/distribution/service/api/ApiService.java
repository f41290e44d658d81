/*
 * Builds signed form posts for the app's JSON API and starts image uploads. getApiParam wraps
 * caller parameters under a "json" key and adds fixed app fields, device and user ids, a timestamp
 * and an MD5 signature. doPost and uploadFile both call it before sending. doPost sends through
 * one lazily created OkHttp instance, and uploadFile runs its upload on a new thread. Both share
 * the static methodDate map, so each signed request reports when the tracked methods were last
 * called.
 */
package com.vallarex.distribution.service.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.base.http.impl.OkHttp;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.net.HttpInfo;
import com.vallarex.framework.net.OkHttpUtil;
import com.vallarex.framework.net.callback.ProgressCallback;
import com.vallarex.framework.util.SystemUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiService {
	
	/**
	 * Root that doPost prefixes to each interUri; the *_URI path constants below are appended to
	 * it.
	 */
	public static String BASE_URI = "https://api.sample-host.example/qd_api/";
	
	public static String ORDER_URI = "orderURI";
	public static String ORDER_MERCHANT_URI = "merchantOrderURI";
	public static String USER_URI = "userURI";
	public static String DATA_URI = "dataURI";
	public static String AD_URI = "adURI";
	public static String ADMIN_URI = "adminURI";
	public static String LIFE_URI = "lifeURI";
	public static String RESOURCES_URI = "resourcesURI";
	public static String MAP_URI = "mapURI";

	//图片服务器地址
	public static String IMAGE_BASE_URI = "https://upload.sample-host.example/qd_image/";
	//图片上传接口
	public static String IMAGE_URI = "app/upload.json";
	/**
	 * Created on the first doPost and reused by every later post.
	 */
	private static OkHttp mOkHttp;
	
	/**
	 * Last call time in epoch milliseconds for each tracked method name; the whole map is sent as
	 * JSON with every request.
	 */
	private static Map<String,Long> methodDate = new HashMap<String,Long>();
	
	static {
		// Only these two methods are tracked, and each starts at 0 until its first call.
		methodDate.put(ApiManager.home_top_recommender, 0L);
		methodDate.put(ApiManager.home_notice_recommender, 0L);
	}
	
	public static void doPost(Context context, String interUri, Map<String,String> params, String method,  HttpCallback httpCallback){
		// The method name is signed into the parameters before the URL is built.
		Map<String,String> postMap = getApiParam(params,method);
	    HttpEntity httpEntity = HttpEntity.create();
	    httpEntity.setUrl(BASE_URI+interUri);
	    httpEntity.addParams(postMap);
	    if(mOkHttp ==null){
	        mOkHttp =  new OkHttp();
	    }
	    mOkHttp.doPostAsync(httpEntity, httpCallback);
	}
	
	/**
	 * 上传图片
	 * @param context
	 * @param params
	 * @param imageList
	 * @param uploudCallback
	 * @throws Exception
	 */
	public static void uploadFile(Context context, Map<String,String> params, List<LocalMedia> imageList, ProgressCallback uploudCallback) throws Exception {
        HttpInfo.Builder builder = HttpInfo.Builder()
                                   .setUrl(IMAGE_BASE_URI+IMAGE_URI);
        // For each picked item, takes the first non-empty path in the order compressed, cropped,
        // real, original.
        for(int i=0; i<imageList.size();i++) {
        	LocalMedia media = imageList.get(i);
        	String picturePath = media.getCompressPath();
        	if(picturePath==null||"".equals(picturePath)) {
        		picturePath = media.getCutPath();
        	}
        	if(picturePath==null||"".equals(picturePath)) {
        		picturePath = media.getRealPath();
        	}
        	if(picturePath==null||"".equals(picturePath)) {
        		picturePath = media.getOriginalPath();
        	}
        	// Items with no usable path are skipped, but the field name keeps the list index, so a
        	// skipped second item gives uploadFile0 and uploadFile2.
        	if(picturePath!=null&&!"".equals(picturePath)) {
        		builder.addUploadFile("uploadFile"+i, picturePath);
        	}
        }
        HttpInfo info = builder.addParams(getApiParam(params, "img.qd.app.upload.image"))
                               .setResponseEncoding("UTF-8")
                               .setRequestEncoding("UTF-8")
                               .build();
        // The sync upload runs on a new thread, so uploadFile returns before the upload ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
               OkHttpUtil.getDefault(context).doUploadFileSync(info, uploudCallback);
            }
        }).start();
    }
	
	/**
	 * Returns a new map on each call; the caller's params map is serialised into it, not changed.
	 */
	public final static Map<String,String> getApiParam(Map<String,String> params,String method){
		Map<String,String> postMap = new HashMap<String,String>();
        //请求参数以JSON的形式放在"json"键下传递
        if(params!=null){
        	postMap.put("json", JSON.toJSONString(params));
        }
        int appVersionCode = AppUtils.getAppVersionCode();
        String deviceId = SystemUtil.getGuid(VallarexApp.getContextObject());
        
        postMap.put("method", method);
        postMap.put("appId", "128");
        postMap.put("version",appVersionCode+"");
        postMap.put("deviceId", deviceId);
        postMap.put("platformType", "android");
        
        UserInfoBean user = VallarexApp.getUser_2();
        // userId is added only when a user is loaded and has an id.
        if(user!=null && user.getUserId() != null){
        	postMap.put("userId",user.getUserId().toString());
        }
        // Calling home_top_recommender stamps its entry with the current time, while
        // home_notice_recommender keeps its older value (0 if never called).
        if(methodDate.containsKey(method)){
        	methodDate.put(method, new Date().getTime());
        }
        postMap.put("methodDate", JSON.toJSONString(methodDate));

        //生成sig
        Map<String, String> sigParams = new HashMap<String, String>();
        sigParams.put("appId", "128");
        sigParams.put("version",appVersionCode+"");
        sigParams.put("deviceId", deviceId);
        long timestamp = System.currentTimeMillis();
        sigParams.put("timestamp", timestamp+"");
        // The same timestamp goes into the post as well as the signature.
        postMap.put("timestamp", timestamp+"");
        sigParams.put("method", method);
        postMap.put("sig", SystemUtil.digestMD5RquestSig(sigParams));
        
       return postMap;
	}
	
	
}
