package com.vallarex.distribution.manager;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.util.FileHelper;
import com.vallarex.framework.model.VersionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本下载线程
 * Downloads the new version's package from its downloadUrl into FileHelper's version folder as
 * "app.apk". While it runs the version's state is 1, and VersionManager holds it. When the package
 * is complete the state becomes 2 and the version is written to the folder's "version" file (read
 * by VersionManager at the next start) and handed to VersionManager, whose listeners are then told
 * on this thread. A failed download leaves no package behind. isStop is true once the thread has
 * ended, either way.
 */
public class FileDownloadThread extends Thread {

    private static final String TAG = "FileDownloadThread";
    private static final int TIMEOUT_MILLIS = 30 * 1000;

    private final VersionManager versionManager;
    private final VersionBean version;
    /**
     * volatile so that another thread calling isStop sees the write made by this thread.
     */
    private volatile boolean stop = false;

    public FileDownloadThread(VersionManager versionManager, VersionBean version) {
        this.versionManager = versionManager;
        this.version = version;
    }

    public boolean isStop() {
        return stop;
    }

    @Override
    public void run() {
        // Bytes go to this side file first, so an interrupted download never leaves a partial
        // app.apk.
        File part = new File(FileHelper.getVersionDir() + "app.apk.part");
        File apk = new File(FileHelper.getVersionDir() + "app.apk");
        boolean finished = false;
        HttpURLConnection connection = null;
        try {
            version.setState(1);
            // State 1 is handed over before connecting, so VersionManager sees the download as
            // running from the start.
            versionManager.setVersion(version);
            connection = (HttpURLConnection) new URL(version.getDownloadUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Any final status other than 200, including 206, ends the download as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            File dir = part.getParentFile();
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream. The loop also stops on 0, which a blocking
                // read into a non-empty buffer does not return.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // Only a complete package is ever named app.apk.
            if (apk.exists() && !apk.delete() || !part.renameTo(apk)) {
                throw new IOException("cannot move the package to " + apk);
            }
            version.setState(2);
            // The version file is written only after the rename, so it never names a package that
            // is incomplete.
            FileHelper.StringToFile(FileHelper.getVersionDir() + "version", JSON.toJSONString(version));
            versionManager.setVersion(version);
            finished = true;
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + e);
            // Deleting a part file that was never created just returns false.
            part.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Set in finally so that isStop becomes true after a failure as well, and before
            // listeners are told of a success.
            stop = true;
        }
        // Called outside the try, so an exception from a listener neither deletes the finished
        // package nor lands in the failure log.
        if (finished) {
            versionManager.downloadFinish();
        }
    }
}
