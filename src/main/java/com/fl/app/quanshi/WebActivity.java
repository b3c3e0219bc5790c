/*
 * Full-screen web page viewer opened with the page to show in the AdUrl extra. onCreate finds the
 * WebView, clears its cache and calls loadUrl, which configures settings and installs the client
 * before loading; a missing URL returns to MainActivity instead. The client keeps http and https
 * links inside the WebView, hands other schemes to other apps, cancels loads that hit SSL errors
 * and holds back network images until a page finishes. Back steps through WebView history before
 * closing, and onDestroy takes the WebView apart.
 */
package com.fl.app.quanshi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Objects;

public final class WebActivity extends Activity {
    /**
     * Assigned in onCreate before anything else uses it; every other method assumes it is set.
     */
    private WebView webView;
    private String adUrl = "";
    /**
     * Reused across loads, so headers stay in the map between calls.
     */
    private final HashMap<String, String> extraHeaders = new HashMap<>();

    /**
     * Static accessor the anonymous client below uses to reach the WebView.
     */
    public static final WebView getWebView(WebActivity activity) {
        return activity.webView;
    }

    private static final void onBackClicked(WebActivity webActivity, View view) {
        webActivity.finish();
    }

    /**
     * Settings and client are reapplied on every call, before the load starts.
     */
    public final void loadUrl(String url) {
        configureWebView();
        setupWebViewClient();

        extraHeaders.put("data", "");
        webView.loadUrl(url, extraHeaders);
    }

    public final void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Re-enables the network images that onPageStarted blocked, so they load once the
                // page itself is done.
                getWebView(WebActivity.this).getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Set before super so images are blocked from the start of each navigation.
                getWebView(WebActivity.this).getSettings().setBlockNetworkImage(true);
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling drops the load on any certificate problem; proceed is never called.
                sslErrorHandler.cancel();
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // For example, tel:123 goes to ACTION_VIEW; if no app accepts it, startActivity
                // throws, the catch returns false and the WebView attempts the load itself.
                try {
                    String uri = webResourceRequest.getUrl().toString();
                    // Returning false lets the WebView load the page in place; true tells it the
                    // app has handled the link.
                    if (uri.startsWith("http:") || uri.startsWith("https:")) {
                        return false;
                    }
                    // Non-web links are handed to other apps
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                    startActivity(intent);
                    return true;
                } catch (Exception ignored) {
                    return false;
                }
            }

            // Older-API form of the same rule: http and https load in place, and other schemes go
            // to ACTION_VIEW, with the same fallback when startActivity throws.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception ignored) {
                    return false;
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        // A transparent background lets the layout behind the WebView show through while the page
        // is empty.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_DEFAULT uses cached data by normal HTTP caching rules.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Wide viewport with overview mode fits a desktop-width page to the screen, and built-in
        // zoom stays on without on-screen buttons.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; only when nothing is left does the activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web2);
        webView = findViewById(R.id.my_webview_main);
        // The cache, disk files included, is wiped each time the screen opens, so pages are
        // fetched fresh.
        webView.clearCache(true);

        findViewById(R.id.back).setOnClickListener(view -> onBackClicked(this, view));

        try {
            String stringExtra = getIntent().getStringExtra("AdUrl");
            // A missing extra throws here, so the catch below reopens MainActivity and finishes
            // this screen instead.
            Objects.requireNonNull(stringExtra);
            this.adUrl = stringExtra;
            Log.e("=====>", stringExtra);
            loadUrl(this.adUrl);
        } catch (Exception e) {
            startActivity(new Intent(this, MainActivity.class));
            String message = e.getMessage();
            if (message != null) {
                Log.e("Exception----->", message);
            }
            finish();
        }
        setResult(1000);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before being destroyed, and super.onDestroy runs
        // last, after the teardown.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this.webView);
        }

        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}
