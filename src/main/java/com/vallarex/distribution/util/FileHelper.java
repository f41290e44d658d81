package com.vallarex.distribution.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's folders and small file helpers.
 */
public class FileHelper {

    /** The app's folder on shared external storage. */
    private static final String APP_DIR = "Vallarex";

    /**
     * Where the updater keeps the downloaded package ("app.apk") and its version files, on shared
     * external storage; ends with "/". Not created here: the writers create it.
     */
    public static String getVersionDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_DIR + "/version/";
    }

    /**
     * The app's own pictures folder (camera shots, compressed copies), created if missing.
     */
    public static String getImagesDir(Context context) {
        // Null when external storage is unavailable; the app's internal files folder is used
        // instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String convertStreamToString(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until the end of the stream, where read returns -1.
            for (int n; (n = inputStream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoded once at the end, so a multi-byte character split across two reads stays
            // whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Closed even when reading fails; the caller must not use the stream afterwards.
            inputStream.close();
        }
    }

    /**
     * Writes the text as UTF-8 to the file, replacing it; missing folders are created.
     */
    public static void StringToFile(String filePath, String text) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // A bare file name has no parent folder, so there is nothing to create.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, so the old text is replaced, not appended
        // to.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * Deletes the file if it exists.
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
