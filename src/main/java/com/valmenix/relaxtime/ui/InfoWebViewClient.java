/*
 * Keeps link navigation inside the InfoActivity2 WebView. The activity's progress view is shown
 * while a page loads and hidden when it finishes.
 */
package com.valmenix.relaxtime.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InfoWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded in this same view, and returning true stops the system from handing
        // the link to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // This runs for every finished page, including redirects followed after the click.
        activity.progressView.setVisibility(View.GONE);
    }

    InfoWebViewClient(InfoActivity2 activity) {
        this.activity = activity;
    }

    final InfoActivity2 activity;
}
