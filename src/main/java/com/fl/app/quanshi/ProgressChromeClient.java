/*
 * Chrome client for WebActivity's WebView that receives page load progress and discards it.
 */
package com.fl.app.quanshi;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {
    ProgressChromeClient() {}

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress updates are ignored
    }
}
