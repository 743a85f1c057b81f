package com.veltanor.ksc2018;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanor.module.M2WebView;

/**
 * Shows the page given in the "page" extra over the screen that opened it, until it is closed.
 */
public class WebPopupActivity extends Activity {

    M2WebView webview;
    TextView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_popup);

        webview = (M2WebView) findViewById(R.id.webview);
        webview.Setting(this);
        webview.loadUrl(getIntent().getStringExtra("page"));

        close = (TextView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }
}
