package com.vallarex.distribution.base.http.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.base.http.HttpInterface;
import com.vallarex.distribution.base.http.HttpProxyFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HttpInterface on OkHttp. Every call goes through the logging proxy of HttpProxyFactory to the
 * transport below. POST sends the entity's params as an application/x-www-form-urlencoded form,
 * GET as query parameters. The reply is written into the request entity; async callbacks run on
 * the main thread, onSuccess for a 2xx status and onFailure for any other status or an
 * IOException.
 */
public class OkHttp implements HttpInterface {

    /**
     * Built once per OkHttp, so all of its calls share one Transport, and with it one OkHttpClient
     * and its connection pool.
     */
    private final HttpInterface proxy = HttpProxyFactory.create(new Transport());

    @Override
    public HttpEntity doPostSync(HttpEntity request) {
        return proxy.doPostSync(request);
    }

    @Override
    public HttpEntity doGetSync(HttpEntity request) {
        return proxy.doGetSync(request);
    }

    @Override
    public void doPostAsync(HttpEntity request, HttpCallback callback) {
        proxy.doPostAsync(request, callback);
    }

    @Override
    public void doGetAsync(HttpEntity request, HttpCallback callback) {
        proxy.doGetAsync(request, callback);
    }

    /**
     * The calls themselves; a separate class because the proxy needs a target other than OkHttp.
     */
    private static class Transport implements HttpInterface {

        private static final String TAG = "OkHttp";

        /**
         * Connecting may take up to 15 s. After that, a single read or write may stall up to 30 s.
         * These limit one idle gap, not the whole call.
         */
        private final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        /**
         * Callbacks are posted here, so they run on the main thread whichever OkHttp thread
         * finished the call.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public HttpEntity doPostSync(HttpEntity request) {
            return execute(postRequest(request), request);
        }

        @Override
        public HttpEntity doGetSync(HttpEntity request) {
            return execute(getRequest(request), request);
        }

        @Override
        public void doPostAsync(HttpEntity request, HttpCallback callback) {
            enqueue(postRequest(request), request, callback);
        }

        @Override
        public void doGetAsync(HttpEntity request, HttpCallback callback) {
            enqueue(getRequest(request), request, callback);
        }

        private Request postRequest(HttpEntity entity) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : entity.getParams().entrySet()) {
                // A null value is left out of the form instead of being sent.
                if (param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            return new Request.Builder().url(entity.getUrl()).post(form.build()).build();
        }

        private Request getRequest(HttpEntity entity) {
            // Query params are appended to any the url already carries.
            HttpUrl.Builder url = HttpUrl.get(entity.getUrl()).newBuilder();
            for (Map.Entry<String, String> param : entity.getParams().entrySet()) {
                if (param.getValue() != null) {
                    url.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            return new Request.Builder().url(url.build()).get().build();
        }

        private HttpEntity execute(Request request, HttpEntity entity) {
            // try-with-resources closes the response, and so releases the connection, on both the
            // success and the failure path.
            try (Response response = client.newCall(request).execute()) {
                readResponse(response, entity);
            } catch (IOException e) {
                readFailure(e, entity);
            }
            // The same entity comes back, holding either the status and body or the failure.
            return entity;
        }

        private void enqueue(Request request, final HttpEntity entity, final HttpCallback callback) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    readFailure(e, entity);
                    // This path also covers timeouts and cancelled calls; the entity then has code
                    // 0.
                    deliver(entity, callback);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Reading the body can still fail here, so that failure is recorded too. The
                    // response is closed before delivery either way.
                    try {
                        readResponse(response, entity);
                    } catch (IOException e) {
                        readFailure(e, entity);
                    } finally {
                        response.close();
                    }
                    deliver(entity, callback);
                }
            });
        }

        /**
         * Keeps the status and the body; a non-2xx reply with no body gets "HTTP code message".
         */
        private static void readResponse(Response response, HttpEntity entity) throws IOException {
            ResponseBody body = response.body();
            // string() reads the whole body into memory and consumes it, so it can be read only
            // once.
            String text = body != null ? body.string() : "";
            entity.setCode(response.code());
            // An error that has a body keeps the server's text. A 500 with an empty body becomes
            // "HTTP 500 " followed by the status message.
            if (!response.isSuccessful() && "".equals(text)) {
                text = "HTTP " + response.code() + " " + response.message();
            }
            entity.setRetDetail(text);
        }

        private static void readFailure(IOException e, HttpEntity entity) {
            // Resets the code, so an entity that got 200 on an earlier send now reads as failed.
            entity.setCode(0);
            entity.setRetDetail(e.toString());
        }

        private void deliver(final HttpEntity entity, final HttpCallback callback) {
            // With no callback, the reply is only written into the entity.
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (entity.isSuccessful()) {
                            callback.onSuccess(entity);
                        } else {
                            callback.onFailure(entity);
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "callback of " + entity.getUrl(), e);
                    }
                }
            });
        }
    }
}
