/*
 * Reads the "name", "url" and "text" extras and uses the name as both the window title and the
 * header. A non-empty url hides the text view and loads the page through InfoWebViewClient, which
 * is given the activity. Otherwise the WebView is hidden and the text is shown.
 */
package com.valmenix.relaxtime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valmenix.relaxtime.R;

/**
 * Shows one help item: its text, or the page at its url when it has one.
 */
public class InfoActivity2 extends RelaxTimeBaseActivity {

    /**
     * Held as a field so code outside onCreate can reach the progress indicator.
     */
    View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPrimaryContentView(R.layout.activity_info2);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        setTitle(name);
        ((TextView) findViewById(R.id.info2_title)).setText(name);

        progressView = findViewById(R.id.info2_progress);
        TextView textView = (TextView) findViewById(R.id.info2_text);
        WebView webView = (WebView) findViewById(R.id.info2_web);

        String url = intent.getStringExtra("url");
        // TextUtils.isEmpty treats null and "" alike, so an item without a url falls through to
        // its text.
        if (!TextUtils.isEmpty(url)) {
            textView.setVisibility(View.GONE);
            webView.setWebViewClient(new InfoWebViewClient(this));
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
            textView.setText(intent.getStringExtra("text"));
        }
    }
}
