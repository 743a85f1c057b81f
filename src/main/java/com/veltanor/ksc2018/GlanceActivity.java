/*
 * Shows the program-at-a-glance page for one of three days in a web view, switched by three tabs.
 * On open it formats the current month and day as an MMdd number, picks the day value 1011, 1012
 * or 1013 from it, highlights the matching tab and loads glance.php with that sday. Each tab tap
 * highlights its own tab and loads its fixed sday. Any link followed inside the page opens in
 * WebPopupActivity instead, with the stored email added.
 */
package com.veltanor.ksc2018;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanor.module.M2WebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GlanceActivity extends Activity implements View.OnClickListener {

    ImageView back,home,menu;
    TextView tab1,tab2,tab3;
    LinearLayout tabs1,tabs2,tabs3;
    M2WebView webview;

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glance);

        prefs = getSharedPreferences("m2comm",MODE_PRIVATE);
        webview = (M2WebView)findViewById(R.id.webview);
        webview.Setting(this);
        //배너 컨트롤 부분
        menu = (ImageView)findViewById(R.id.menu);
        menu.setOnClickListener(this);
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        home = (ImageView)findViewById(R.id.home);
        home.setOnClickListener(this);

        tabs1 = (LinearLayout)findViewById(R.id.tabs1);
        tabs2 = (LinearLayout)findViewById(R.id.tabs2);
        tabs3 = (LinearLayout)findViewById(R.id.tabs3);
        tab1 = (TextView)findViewById(R.id.tab1);
        tab1.setOnClickListener(this);
        tab2 = (TextView)findViewById(R.id.tab2);
        tab2.setOnClickListener(this);
        tab3 = (TextView)findViewById(R.id.tab3);
        tab3.setOnClickListener(this);

        //오늘 날짜에 맞는 탭 선택
        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        // The MMdd text is parsed as an int, so a leading zero is dropped; for example "0105"
        // becomes 105.
        int sday = Integer.parseInt(new SimpleDateFormat("MMdd", Locale.KOREA).format(mReDate));
        // Values above 1012 map to 1013 and the third tab, values below 1012 map to 1011 and the
        // first tab, and only 1012 itself keeps its value and selects the middle tab; for example
        // 105 is below 1012, so sday becomes 1011.
        if(sday > 1012) {
            sday = 1013;
            // Only the chosen tab is coloured at start; the other two keep their layout colours
            // until a tab is tapped.
            tabs3.setBackgroundColor(Color.parseColor("#083388"));
            tab3.setTextColor(Color.parseColor("#083388"));
        } else if(sday < 1012) {
            sday = 1011;
            tabs1.setBackgroundColor(Color.parseColor("#083388"));
            tab1.setTextColor(Color.parseColor("#083388"));
        } else {
            tabs2.setBackgroundColor(Color.parseColor("#083388"));
            tab2.setTextColor(Color.parseColor("#083388"));
        }
        // sday is always 1011, 1012 or 1013 here, the same values the tab handlers use.
        webview.loadUrl(Global.URL2 + "program/glance.php?sday="+sday);
        webview.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(GlanceActivity.this,WebPopupActivity.class);
                // "&email=" plus the stored email is added to the end of the clicked URL as it is,
                // without encoding.
                intent.putExtra("page",url+"&email="+prefs.getString("email",""));
                startActivity(intent);
                // Returning true stops the web view from loading the link itself, so the glance
                // page stays on screen beneath the popup.
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each tab case sets its own bar and text to #083388 and the other two to #dddddd, then
        // loads that tab's fixed sday.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.home:
                Intent intent = new Intent(GlanceActivity.this,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            // Unlike FacultyActivity, the side menu opens here with the default transition.
            case R.id.menu:
                startActivity(new Intent(GlanceActivity.this,SideMenuActivity.class));
                break;
            case R.id.tab1:
                tabs1.setBackgroundColor(Color.parseColor("#083388"));
                tabs2.setBackgroundColor(Color.parseColor("#dddddd"));
                tabs3.setBackgroundColor(Color.parseColor("#dddddd"));
                tab1.setTextColor(Color.parseColor("#083388"));
                tab2.setTextColor(Color.parseColor("#dddddd"));
                tab3.setTextColor(Color.parseColor("#dddddd"));
                webview.loadUrl(Global.URL2 + "program/glance.php?sday=1011");
                break;
            case R.id.tab2:
                tabs1.setBackgroundColor(Color.parseColor("#dddddd"));
                tabs2.setBackgroundColor(Color.parseColor("#083388"));
                tabs3.setBackgroundColor(Color.parseColor("#dddddd"));
                tab1.setTextColor(Color.parseColor("#dddddd"));
                tab2.setTextColor(Color.parseColor("#083388"));
                tab3.setTextColor(Color.parseColor("#dddddd"));
                webview.loadUrl(Global.URL2 + "program/glance.php?sday=1012");
                break;
            case R.id.tab3:
                tabs1.setBackgroundColor(Color.parseColor("#dddddd"));
                tabs2.setBackgroundColor(Color.parseColor("#dddddd"));
                tabs3.setBackgroundColor(Color.parseColor("#083388"));
                tab1.setTextColor(Color.parseColor("#dddddd"));
                tab2.setTextColor(Color.parseColor("#dddddd"));
                tab3.setTextColor(Color.parseColor("#083388"));
                webview.loadUrl(Global.URL2 + "program/glance.php?sday=1013");
                break;
        }

    }
}
