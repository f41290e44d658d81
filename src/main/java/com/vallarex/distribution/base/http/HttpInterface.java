/*
 * Contract for sending an HttpEntity by POST or GET, either blocking for the response or
 * delivering it through an HttpCallback.
 */
package com.vallarex.distribution.base.http;

public interface HttpInterface{
    /**
     * 同步以post发送
     */
    HttpEntity doPostSync(HttpEntity request);

    /**
     * 同步以get发送
     */
    HttpEntity doGetSync(HttpEntity request);

    /**
     * 异步以post发送
     */
    void doPostAsync(HttpEntity request, HttpCallback callback);

    /**
     * 异步以get发送
     */
    void doGetAsync(HttpEntity request, HttpCallback callback);
}
