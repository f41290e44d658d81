package com.vallarex.social;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * <p/>
 * Description:第三方平台的应用配置，读自 AndroidManifest.xml 中 application 的 meta-data：
 * WX_APPID、ALIPAY_PARTNER、ALIPAY_SELLER、ALIPAY_RSA_PRIVATE、ALIPAY_NOTIFY_URL。
 * 未配置的项为 null，授权/支付随之走失败回调。
 */
public class Social {

    /**
     * Each value is set once by init and then fixed for the life of the process; any key missing
     * from the manifest stays null.
     */
    private static boolean sLoaded;
    private static String sWeixinId;
    private static String sAlipayPartner;
    private static String sAlipaySeller;
    private static String sAlipayRsaPrivate;
    private static String sAlipayNotifyUrl;

    /**
     * 读取一次 manifest 中的配置；AuthApi、PayApi 创建时调用
     */
    public static synchronized void init(Context context) {
        // Later calls return at once, even when the first call found no meta-data, so a failed
        // read is never retried.
        if (sLoaded) {
            return;
        }
        Bundle metaData = null;
        try {
            // The application's package name is used, whichever Context was passed in.
            Context app = context.getApplicationContext();
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (metaData != null) {
            sWeixinId = read(metaData, "WX_APPID");
            sAlipayPartner = read(metaData, "ALIPAY_PARTNER");
            sAlipaySeller = read(metaData, "ALIPAY_SELLER");
            sAlipayRsaPrivate = read(metaData, "ALIPAY_RSA_PRIVATE");
            sAlipayNotifyUrl = read(metaData, "ALIPAY_NOTIFY_URL");
        }
        // This is set even when nothing was read, which is what keeps init to a single read.
        sLoaded = true;
    }

    // aapt 会把纯数字的值存成数字，按对象取出再转成字符串
    private static String read(Bundle metaData, String name) {
        Object value = metaData.get(name);
        return value == null ? null : value.toString();
    }

    public static String getWeixinId() {
        return sWeixinId;
    }

    public static String getAlipayPartner() {
        return sAlipayPartner;
    }

    public static String getAlipaySeller() {
        return sAlipaySeller;
    }

    public static String getAlipayRsaPrivate() {
        return sAlipayRsaPrivate;
    }

    public static String getAlipayNotifyUrl() {
        return sAlipayNotifyUrl;
    }
}
