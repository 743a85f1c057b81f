package com.veltanor.module;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view that shows the conference server's pages.
 */
public class M2WebView extends WebView {

    public M2WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the view up for the server's pages: JavaScript and DOM storage on, pages fitted to the
     * screen's width, and a chrome client for their dialogs.
     */
    public void Setting(Activity activity) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebChromeClient(new WebChromeClient());
    }
}
