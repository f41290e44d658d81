package com.vallarex.framework.net.callback;

import com.vallarex.framework.net.HttpInfo;

/**
 * Result of an upload sent through OkHttpUtil, delivered on the main thread.
 */
public abstract class ProgressCallback {

    /**
     * @param url  the address the files were sent to
     * @param info the request, now holding the reply (isSuccessful, getRetDetail)
     */
    public abstract void onResponseMain(String url, HttpInfo info);
}
