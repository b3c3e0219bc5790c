/*
 * Checks WebActivity under Robolectric. It loads the AdUrl extra with a "data" header and
 * JavaScript on, and without that extra it opens MainActivity instead. Its WebViewClient keeps web
 * links in the view, hands other schemes to a view intent, cancels certificate errors and holds
 * back images while a page loads. Back buttons and teardown are checked last. Each test builds its
 * own activity through open().
 */
package com.fl.app.quanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String URL = "https://app.example/page.html";

    /**
     * A null adUrl leaves the extra out entirely, which is the case that sends the activity to
     * MainActivity.
     */
    private static ActivityController<WebActivity> open(String adUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        if (adUrl != null) {
            intent.putExtra("AdUrl", adUrl);
        }
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    private static WebView webView(WebActivity activity) {
        return activity.findViewById(R.id.my_webview_main);
    }

    /**
     * A fixed main-frame GET with a gesture and no headers, used to reach the request-based
     * overload of shouldOverrideUrlLoading.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void loadsAdUrlWithDataHeaderAndJavaScript() {
        WebActivity activity = open(URL).get();
        ShadowWebView web = shadowOf(webView(activity));
        assertEquals(URL, web.getLastLoadedUrl());
        // The extra headers hold exactly one entry: "data" with an empty value.
        assertEquals(Map.of("data", ""), web.getLastAdditionalHttpHeaders());
        assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
        assertTrue(web.getWebChromeClient() instanceof ProgressChromeClient);
        // The activity sets result code 1000 while it is being created.
        assertEquals(1000, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutAdUrlOpensMainAndFinishes() {
        WebActivity activity = open(null).get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clientKeepsWebLinksSendsOthersOutAndRefusesBadCertificates() {
        WebActivity activity = open(URL).get();
        WebView view = webView(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();

        // Both overloads are checked. False means the WebView loads the http or https URL itself.
        assertFalse(client.shouldOverrideUrlLoading(view, request("http://app.example/a")));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://app.example/b"));
        // True means the client took the link and started an ACTION_VIEW intent with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(view, request("tel:10086")));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("tel:10086", out.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:a@app.example"));
        assertEquals("mailto:a@app.example", shadowOf(activity).getNextStartedActivity().getDataString());
        // From here on, starting an activity that nothing resolves throws. For such a scheme the
        // client returns false in both overloads, leaving the URL to the WebView.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(client.shouldOverrideUrlLoading(view, request("nohandler:x")));
        assertFalse(client.shouldOverrideUrlLoading(view, "nohandler:x"));

        // A one-element array lets the anonymous handler record that cancel() was called.
        boolean[] cancelled = {false};
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() { cancelled[0] = true; }
        }, null);
        assertTrue(cancelled[0]);

        // Network images are blocked from page start until the page finishes.
        client.onPageStarted(view, URL, null);
        assertTrue(view.getSettings().getBlockNetworkImage());
        client.onPageFinished(view, URL);
        assertFalse(view.getSettings().getBlockNetworkImage());
    }

    @Test
    public void onScreenBackFinishesAndSystemBackWalksHistoryFirst() {
        WebActivity activity = open(URL).get();
        // The on-screen back button finishes at once, whatever history the view holds.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());

        activity = open(URL).get();
        ShadowWebView web = shadowOf(webView(activity));
        // With two history entries the view can go back. The first system back steps back once
        // instead of finishing, and the second, with no history left, finishes.
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory(URL + "#next");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, web.getGoBackInvocations());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTearsWebViewDown() {
        ActivityController<WebActivity> controller = open(URL);
        WebView view = webView(controller.get());
        // Destroying the activity turns JavaScript off, destroys the WebView and removes it from
        // its parent.
        controller.pause().stop().destroy();
        assertFalse(view.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertTrue(view.getParent() == null);
    }
}
