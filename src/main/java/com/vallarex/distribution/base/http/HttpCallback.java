/*
 * Callback for async requests, given the success or failure entity.
 */
package com.vallarex.distribution.base.http;

import java.io.IOException;

public interface HttpCallback {
    void onSuccess(HttpEntity response) throws IOException;

    void onFailure(HttpEntity error) throws IOException;
}
