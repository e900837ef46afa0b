/*
 * Shows a web page launched through startAction: initView puts the intent's title in the title
 * text and loads the intent's URL in a WebView added to the content area.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.util.ResourceUtil;

/** A web page, with its title and a way back. */
public class AdWebViewsActivity extends PlainActivity {
    public AdWebViewsActivity() {
        super("");
    }

    /**
     * No new-task flag is added, so context should be an Activity.
     */
    public static void startAction(Context context, String url, String title) {
        Intent intent = new Intent(context, AdWebViewsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(ResourceUtil.getId(this, "title_text"))).setText(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link taps loading in this WebView rather than leaving for a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(ResourceUtil.getId(this, "plain_content"))).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
