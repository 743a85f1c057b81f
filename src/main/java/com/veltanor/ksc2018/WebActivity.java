/*
 * Shows the page named by the "page" extra in an M2WebView and intercepts certain links. Links to
 * back.php step back in history or close the screen. PDF links go to PDF, livevod.php opens
 * LiveActivity, check_login.php opens LoginActivity, and all other links load in the view. A
 * "gubun" extra of 1 shows the program button, which opens GlanceActivity. The back key walks the
 * web history before leaving.
 */
package com.veltanor.ksc2018;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.veltanor.module.M2WebView;
import com.veltanor.module.PDF;

public class WebActivity extends Activity implements View.OnClickListener {
    M2WebView webview;
    ImageView menu, home, program;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webview = (M2WebView) findViewById(R.id.webview);
        // Setting has to run before the first load so the view is configured when the page starts.
        webview.Setting(WebActivity.this);

        Intent intent = getIntent();

        webview.loadUrl(intent.getStringExtra("page"));
        getWindow().setWindowAnimations(0);

        menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(this);

        home = (ImageView) findViewById(R.id.home);
        home.setOnClickListener(this);

        program = (ImageView) findViewById(R.id.program);
        // A missing extra counts as 0, so the button stays hidden but keeps its space.
        if (intent.getIntExtra("gubun", 0) == 1) {
            program.setVisibility(View.VISIBLE);
        } else {
            program.setVisibility(View.INVISIBLE);
        }

        program.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebActivity.this, GlanceActivity.class);
                startActivity(intent);

            }
        });


        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                // The checks run in order and the first match wins; e.g. a link containing
                // back.php that also ends in .pdf is handled as back.
                if (url.contains("back.php")) {
                    if (webview != null && webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        finish();
                    }
                    return true;
                }


                if (url.endsWith(".pdf")) {
                    new PDF(WebActivity.this, url);
                    return true;
                }

                if (url.contains("livevod.php")) {
                    Intent intent = new Intent(WebActivity.this, LiveActivity.class);
                    startActivity(intent);
                    return true;
                }

                if (url.contains("check_login.php")) {
                    Intent intent = new Intent(WebActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return true;
                }

                // Returning false lets the WebView load the link itself.
                return false;
            }


        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only consumes the back key when there is page history; otherwise the default handling
        // closes the activity.
        if ((webview != null) && (keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Unlike the side menu, this screen does not finish after launching home or the menu, so
        // it stays in the task unless CLEAR_TOP removes it.
        switch (v.getId()) {
            case R.id.home:
                intent = new Intent(WebActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.menu:
                intent = new Intent(WebActivity.this, SideMenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
