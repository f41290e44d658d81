/*
 * Android helpers that check for running services and processes through ActivityManager, render a
 * View into a possibly downsampled Bitmap, save a Bitmap as JPEG to external storage, and read and
 * write typed values in the private SharedPreferences file "config". Every getter and put goes
 * through getSP, so all of them share that one file. Each getter has one variant that defaults to
 * the caller's value and one that defaults to empty, false or zero.
 */
package com.vallarex.distribution.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class Utils {
    //3分钟
    public final static long localService = 3 * 60 * 1000;
    //10分钟
    public final static long runService = 10 * 60 * 1000;

    public static final String EXTRA_BUNDLE = "vallarexBundle";


    /**
     * 判断服务是否开启
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running services are checked. The comparison uses the full class
        // name, so serviceName must be fully qualified.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(100);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * 判断进程是否运行
     */
    public static boolean isProessRunning(Context mContext, String processName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        // The loop keeps going after a match; the result is true if any process name equals
        // processName exactly.
        for (ActivityManager.RunningAppProcessInfo process : procList) {
            if (process.processName.equals(processName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * 截图 不支持TextureView
     */
    public static Bitmap drawViewToBitmap(Bitmap bitmap, View view, int contentWidth, int contentHeight, int sampleSize, Drawable bgcolor) {
        // sampleSize shrinks the output: a contentWidth of 1080 and contentHeight of 1920 with
        // sampleSize 2 give scale 0.5 and a 540 by 960 bitmap. A sampleSize of 1 keeps full size.
        float scale = 1f / sampleSize;

        // The current height is saved so the view can be laid out back to it after drawing; the
        // width stays at contentWidth.
        int height = view.getHeight();

        // 重置 view 的 宽 高 包括 padding
        view.layout(0, 0, contentWidth, contentHeight);

        int scaleWidth = (int) (contentWidth * scale);
        int scaleHeight = (int) (contentHeight * scale);

        // The bitmap passed in is reused only when it already has the scaled size. Otherwise a new
        // ARGB_8888 bitmap is returned, so callers must use the return value.
        if (bitmap == null ||
                bitmap.getWidth() != scaleWidth ||
                bitmap.getHeight() != scaleHeight) {
            bitmap = Bitmap.createBitmap(scaleWidth, scaleHeight,
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);


        // 设置边界大小
        Rect size = new Rect(0, 0, contentWidth, contentHeight);

        // 设置背景
        bgcolor.setBounds(size);
        // 绘制背景
        bgcolor.draw(canvas);
        // 采样
        if (sampleSize > 1) {
            // Scaling is applied after the background and before the view, so the full-size
            // drawing of the view fits the smaller bitmap.
            canvas.scale(scale, scale);
        }
        // 绘制自定义内容
        view.draw(canvas);

        // 恢复 view 原来的高度
        view.layout(0, 0, contentWidth, height);

        return bitmap;
    }

    //保存图片到sd卡的方法
    public static void saveToSdCard(Bitmap bitmap, String mac) {
        // 1. 把位图保存到byteArrayOutputStream
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 40. The file is named by mac and placed directly under the external
        // storage root; createNewFile leaves an existing file in place, and FileOutputStream then
        // overwrites it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
        // 2. 把byteArrayOutputStream 保存到sd卡当中
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + mac);
        try {
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.close();
        } catch (IOException e) {
            // Write failures are only printed, and the caller gets no signal.
            e.printStackTrace();

        }

    }

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(
                "config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String str) {
        SharedPreferences sp = getSP(context);
        return sp.getString(key, str);
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = getSP(context);
        return sp.getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sp = getSP(context);
        return sp.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = getSP(context);
        return sp.getBoolean(key, value);
    }

    public static int getInt(Context context, String key, int value) {
        SharedPreferences sp = getSP(context);
        return (int) sp.getInt(key, value);
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sp = getSP(context);
        return sp.getInt(key, 0);
    }

    /**
     * The int default is widened to long, and getFloat below widens its int default to float in
     * the same way.
     */
    public static long getLong(Context context, String key, int value) {
        SharedPreferences sp = getSP(context);
        return (long) sp.getLong(key, value);
    }

    public static long getLong(Context context, String key) {
        SharedPreferences sp = getSP(context);
        return sp.getLong(key, 0);
    }

    public static float getFloat(Context context, String key, int value) {
        SharedPreferences sp = getSP(context);
        return (float) sp.getFloat(key, value);
    }

    public static float getFloat(Context context, String key) {
        SharedPreferences sp = getSP(context);
        return sp.getFloat(key, 0);
    }


    /**
     * Stores the value by its runtime type. A null or any other type, such as Double, writes
     * nothing, though commit still runs. commit writes synchronously on the calling thread.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = getSP(context);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, String.valueOf(object));
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, Boolean.valueOf(object + ""));
        } else if (object instanceof Integer) {
            editor.putInt(key, Integer.valueOf(object + ""));
        } else if (object instanceof Long) {
            editor.putLong(key, Long.valueOf(object + ""));
        } else if (object instanceof Float) {
            editor.putFloat(key, Float.valueOf(object + ""));
        }
        editor.commit();
    }

    /**
     * 获取list的size
     */
    public static int getListSize(List list) {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }


}
