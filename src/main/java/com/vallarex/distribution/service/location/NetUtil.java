package com.vallarex.distribution.service.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 * The device's connections as the location service reads them.
 */
public class NetUtil {

    /**
     * Created eagerly. It holds no state, so one instance serves every caller.
     */
    private static final NetUtil instance = new NetUtil();

    private NetUtil() {
    }

    public static NetUtil getInstance() {
        return instance;
    }

    /**
     * Whether mobile data is connected.
     */
    public boolean isMobileAva(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Whether wifi is connected.
     */
    public boolean isWifiCon(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    private boolean isConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Null when the device has no network of that type, for example mobile on a wifi-only
        // tablet.
        NetworkInfo info = manager.getNetworkInfo(type);
        // True only when connected, not while still connecting.
        return info != null && info.isConnected();
    }
}
