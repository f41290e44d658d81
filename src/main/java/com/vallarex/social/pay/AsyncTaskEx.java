package com.vallarex.social.pay;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * <p/>
 * Description:后台执行 doInBackground，在主线程回调 onPostExecute；
 * 任务各自在线程池里运行，不会排在其他任务之后
 */
public abstract class AsyncTaskEx<Params, Progress, Result> {

    /**
     * A cached pool starts a new thread when none is idle, so a slow task never delays another
     * one.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, the exception leaves the worker thread and onPostExecute is
                // never called.
                final Result result = doInBackground(params);
                // The result is handed to the main looper, so onPostExecute always runs on the
                // main thread.
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
