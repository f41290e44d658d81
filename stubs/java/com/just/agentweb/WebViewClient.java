package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's WebViewClient (com.just.agentweb, not served by any reachable
 * registry): the page client handed to AgentWeb. Its default link handling sends links that
 * belong to other apps the way the AgentWeb was set up (see AgentWeb.openOtherPage), and a failed
 * main page shows AgentWeb's error view. A subclass keeps that by calling super.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    AgentWeb agentWeb;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return agentWeb != null && agentWeb.openOtherPage(url);
    }

    /**
     * Called for main page failures on every Android version (the request-based variant hands
     * main-frame errors on to this one).
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (agentWeb != null) {
            agentWeb.showErrorView();
        }
    }
}
