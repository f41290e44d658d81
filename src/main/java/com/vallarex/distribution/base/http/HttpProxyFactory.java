package com.vallarex.distribution.base.http;

/**
 * Hands out HttpInterface implementations wrapped in the logging HttpProxyHandler, which is
 * package-private; the target must directly implement HttpInterface.
 */
public final class HttpProxyFactory {

    private HttpProxyFactory() {
    }

    public static HttpInterface create(HttpInterface target) {
        // A new handler on every call, so each target gets its own proxy.
        return new HttpProxyHandler().getProxy(target);
    }
}
