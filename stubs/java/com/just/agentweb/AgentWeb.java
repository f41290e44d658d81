package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.net.URISyntaxException;

/**
 * Stand-in for AgentWeb (com.just.agentweb, not served by any reachable registry): puts an
 * android.webkit.WebView into the given parent and loads a page in it.
 * The builder chain sets the parent, an optional progress line along the top, the page and
 * chrome clients, a layout shown in place of a main page that failed to load (a tap on it, or on
 * its view with the given id, loads the page again), the security level and how links that belong
 * to other apps are opened. createAgentWeb() builds the views, ready() applies the settings and
 * go(url) loads the page; getWebLifeCycle() passes the activity's pause, resume and destroy on.
 */
public class AgentWeb {

    /**
     * The real SecurityType also has DEFAULT_CHECK; this stub offers only STRICT_CHECK.
     */
    public enum SecurityType {
        /** No file access for pages: file:// pages and pages reading local files are refused. */
        STRICT_CHECK
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static class AgentBuilder {

        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor;
        private int indicatorHeightDp;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private int errorLayoutId;
        private int errorClickViewId = -1;
        private SecurityType securityType;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private boolean interceptUnknownUrl;

        private AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * A progress line of this colour and height (in dp) along the top while a page loads; a
         * height of 0 shows none.
         */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /**
         * The layout shown when the main page fails to load; clickViewId is the view in it that
         * reloads, or -1 for the whole layout.
         */
        public AgentBuilder setMainFrameErrorView(int layoutId, int clickViewId) {
            this.errorLayoutId = layoutId;
            this.errorClickViewId = clickViewId;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            this.openOtherPageWays = openOtherPageWays;
            return this;
        }

        /**
         * Links that no installed app can open are dropped instead of being loaded.
         */
        public AgentBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }

    /**
     * Passes the page's owner's lifecycle on to the WebView.
     */
    public class WebLifeCycle {

        public void onPause() {
            if (!destroyed) {
                webView.onPause();
            }
        }

        public void onResume() {
            if (!destroyed) {
                webView.onResume();
            }
        }

        public void onDestroy() {
            if (destroyed) {
                return;
            }
            destroyed = true;
            webView.stopLoading();
            container.removeView(webView);
            webView.destroy();
        }
    }

    private final AgentBuilder builder;
    private final FrameLayout container;
    private final WebView webView;
    private final ProgressBar indicator;
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();
    private View errorView;
    private boolean destroyed;

    private AgentWeb(AgentBuilder builder) {
        this.builder = builder;
        Activity activity = builder.activity;
        container = new FrameLayout(activity);
        webView = new WebView(activity);
        container.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (builder.indicatorHeightDp > 0) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
            int height = (int) (builder.indicatorHeightDp * activity.getResources().getDisplayMetrics().density + 0.5f);
            container.addView(indicator, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            indicator.setVisibility(View.GONE);
        } else {
            indicator = null;
        }
        if (builder.parent != null) {
            builder.parent.addView(container, builder.layoutParams);
        }
    }

    /**
     * Applies the settings and clients to the WebView.
     */
    public AgentWeb ready() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (builder.securityType == SecurityType.STRICT_CHECK) {
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        WebViewClient viewClient = builder.webViewClient != null ? builder.webViewClient : new WebViewClient();
        viewClient.agentWeb = this;
        webView.setWebViewClient(viewClient);
        WebChromeClient chromeClient = builder.webChromeClient != null ? builder.webChromeClient : new WebChromeClient();
        chromeClient.agentWeb = this;
        webView.setWebChromeClient(chromeClient);
        return this;
    }

    public AgentWeb go(String url) {
        hideErrorView();
        webView.loadUrl(url);
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    void setProgress(int progress) {
        if (indicator == null) {
            return;
        }
        indicator.setProgress(progress);
        indicator.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    /**
     * Covers the WebView with the error layout, if one was given.
     */
    void showErrorView() {
        if (builder.errorLayoutId == 0 || destroyed) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(builder.activity).inflate(builder.errorLayoutId, container, false);
            View clickView = builder.errorClickViewId == -1 ? errorView : errorView.findViewById(builder.errorClickViewId);
            if (clickView != null) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideErrorView();
                        webView.reload();
                    }
                });
            }
        }
        if (errorView.getParent() == null) {
            // Shown over the WebView and its indicator, and taking their taps.
            errorView.setClickable(true);
            container.addView(errorView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void hideErrorView() {
        if (errorView != null && errorView.getParent() != null) {
            container.removeView(errorView);
        }
    }

    /**
     * Decides a link the page is about to follow. Web links stay in the WebView (false). A link
     * meant for another app opens that app, after asking when the ways are ASK; a link no app can
     * open is dropped when unknown links are intercepted, and otherwise left to the WebView.
     * Returns true when the WebView must not load the link.
     */
    boolean openOtherPage(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "about".equalsIgnoreCase(scheme) || "javascript".equalsIgnoreCase(scheme)) {
            return false;
        }
        final Intent intent;
        try {
            intent = "intent".equalsIgnoreCase(scheme)
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return builder.interceptUnknownUrl;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        final Activity activity = builder.activity;
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return builder.interceptUnknownUrl;
        }
        if (builder.openOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity)
                    .setMessage("是否打开其他应用？")
                    .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startOtherApp(activity, intent);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            startOtherApp(activity, intent);
        }
        return true;
    }

    private static void startOtherApp(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The app went away between the check and the start; the link is dropped.
        }
    }
}
