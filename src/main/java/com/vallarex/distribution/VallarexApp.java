package com.vallarex.distribution;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.kongzue.dialogx.DialogX;
import com.mixpush.core.MixPushClient;
import com.previewlibrary.ZoomMediaLoader;
import com.vallarex.distribution.service.alive.HeartBeatService;
import com.vallarex.distribution.service.receiver.MyPushPassReceiver;
import com.vallarex.distribution.util.ImageLoader;
import com.vallarex.framework.db.DBMaster;
import com.vallarex.framework.db.dao.DaoSession;
import com.vallarex.framework.db.service.MerchantService;
import com.vallarex.framework.db.service.UserInfoService;
import com.vallarex.framework.model.MerchantInfoBean;
import com.vallarex.framework.model.UserInfoBean;

/**
 * The application: sets up the libraries the screens use (utilcode, DialogX, the picture preview,
 * the push receiver), opens the local
 * database and holds the services that read the signed-in user and merchant from it.
 */
public class VallarexApp extends Application {

    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    private static VallarexApp instance;

    private static UserInfoService userInfoService;

    private static MerchantService merchantService;

    /**
     * The session the services were made over, compared by identity in initService to tell when
     * DBMaster hands out a new one.
     */
    private static DaoSession session;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance and getContextObject already work for whatever
        // the following calls start.
        instance = this;
        // utilcode's AppUtils and DialogX's dialogs read the application given here.
        Utils.init(this);
        DialogX.init(this);
        // The picture preview loads through the app's Glide loader; pass-through pushes reach
        // MyPushPassReceiver, which posts them for MainActivity.
        ZoomMediaLoader.getInstance().init(new ImageLoader());
        MixPushClient.getInstance().setPassThroughReceiver(new MyPushPassReceiver());
        initService();
        // The heartbeat keeps uploading the device's position while the app runs.
        startService(new Intent(this, HeartBeatService.class));
    }

    public static VallarexApp getInstance() {
        return instance;
    }

    /**
     * The application context, for code that has no screen at hand.
     */
    public static Context getContextObject() {
        return instance;
    }

    /**
     * Opens the database and makes the services over it. HeartBeatService calls it again when it
     * starts, so anything already made is kept.
     */
    public void initService() {
        DBMaster.init(this);
        // The services hold their DAOs, so they are made anew whenever the session is new.
        if (session != DBMaster.getDBEncryption()) {
            session = DBMaster.getDBEncryption();
            userInfoService = new UserInfoService();
            merchantService = new MerchantService();
        }
    }

    public static UserInfoService getUserInfoService() {
        return userInfoService;
    }

    public static MerchantService getMerchantService() {
        return merchantService;
    }

    /**
     * The merchant stored for the signed-in user, or null when none is stored.
     */
    public static MerchantInfoBean getMerchantInfo() {
        // merchantService is made by initService, which onCreate runs before any screen can call
        // this.
        return merchantService.getMerchantInfo();
    }

    /**
     * The signed-in user as stored in the database (the last one saved), or null when nobody is
     * signed in. Each call reads the database, so it sees what was saved last.
     */
    public static UserInfoBean getUser_2() {
        return userInfoService.findUserInfo();
    }
}
