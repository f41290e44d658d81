package com.vallarex.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class SystemUtil {

    private static final String PREFS_NAME = "vallarex_device";
    private static final String KEY_GUID = "guid";

    /**
     * A random id made on first use and kept in SharedPreferences, so it stays the same for the
     * life of the install.
     */
    public static synchronized String getGuid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String guid = preferences.getString(KEY_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            // apply writes to disk later, but the in-memory preferences return the new value at
            // once.
            preferences.edit().putString(KEY_GUID, guid).apply();
        }
        return guid;
    }

    /**
     * The app's versionCode as a decimal string; "0" when the package cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /**
     * Request signature: the params sorted by key and joined as "k1=v1&k2=v2...", then the
     * lowercase hex MD5 of that text in UTF-8.
     */
    public static String digestMD5RquestSig(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy orders keys by String.compareTo, whatever the caller's map order, e.g.
        // {b=2, a=1} gives "a=1&b=2". A null key throws; a null value is written as "null".
        for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(param.getKey()).append('=').append(param.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255 so each byte is exactly two digits: -1 gives "ff", 5 gives
                // "05".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
