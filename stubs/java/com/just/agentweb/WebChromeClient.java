package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's WebChromeClient (com.just.agentweb, not served by any reachable
 * registry): the browser-chrome client handed to AgentWeb. Its default progress handling moves
 * AgentWeb's indicator; a subclass keeps that by calling super.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    AgentWeb agentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (agentWeb != null) {
            agentWeb.setProgress(newProgress);
        }
    }
}
