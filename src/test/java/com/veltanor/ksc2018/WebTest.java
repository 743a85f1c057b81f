package com.veltanor.ksc2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Before
    public void setUp() throws Exception {
        Conference.serve();
    }

    WebActivity web(int gubun) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("page", Global.URL + "program/list.php").putExtra("gubun", gubun);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pageAndProgramButtonFollowTheExtras() {
        WebActivity program = web(1);
        assertEquals(Global.URL + "program/list.php", shadowOf(program.webview).getLastLoadedUrl());
        assertEquals(View.VISIBLE, program.program.getVisibility());
        program.program.performClick();
        assertEquals(GlanceActivity.class.getName(), started(program));
        assertEquals(View.INVISIBLE, web(0).program.getVisibility());

        program.home.performClick();
        Intent home = shadowOf(program).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        program.menu.performClick();
        assertEquals(SideMenuActivity.class.getName(), started(program));
    }

    @Test
    public void linksOpenTheirScreens() {
        WebActivity web = web(0);
        WebViewClient client = shadowOf(web.webview).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(web.webview, "http://x/files/guide.pdf"));
        Intent pdf = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertEquals("http://x/files/guide.pdf", pdf.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web.webview, "http://x/files/guide.pdf?v=2"));

        assertTrue(client.shouldOverrideUrlLoading(web.webview, "http://x/program/livevod.php?idx=1"));
        assertEquals(LiveActivity.class.getName(), started(web));
        assertTrue(client.shouldOverrideUrlLoading(web.webview, "http://x/check_login.php"));
        assertEquals(LoginActivity.class.getName(), started(web));
        assertFalse(client.shouldOverrideUrlLoading(web.webview, "http://x/program/view.php"));
        assertFalse(web.isFinishing());
    }

    @Test
    public void backWalksTheWebHistoryBeforeClosing() {
        WebActivity web = web(0);
        WebViewClient client = shadowOf(web.webview).getWebViewClient();
        shadowOf(web.webview).pushEntryToHistory("http://x/program/list.php");
        shadowOf(web.webview).pushEntryToHistory("http://x/program/view.php");
        shadowOf(web.webview).pushEntryToHistory("http://x/program/view.php?idx=2");

        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(client.shouldOverrideUrlLoading(web.webview, "http://x/back.php"));
        assertEquals(2, shadowOf(web.webview).getGoBackInvocations());
        assertFalse(web.isFinishing());

        assertTrue(client.shouldOverrideUrlLoading(web.webview, "http://x/back.php"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void livePlaysTheStream() {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        ShadowVideoView video = shadowOf((android.widget.VideoView) live.findViewById(R.id.videoview));
        assertEquals("http://stream.example/live/playlist.m3u8", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void glanceTabsLoadTheirDayAndLinksOpenThePopup() {
        Conference.prefs().edit().putString("email", "kim@example.com").commit();
        GlanceActivity glance = Robolectric.buildActivity(GlanceActivity.class).setup().get();
        String url = shadowOf(glance.webview).getLastLoadedUrl();
        TextView today = new TextView[]{glance.tab1, glance.tab2, glance.tab3}[Integer.parseInt(url.substring(url.length() - 2)) - 11];
        assertTrue(url.startsWith(Global.URL2 + "program/glance.php?sday=101"));
        assertEquals(Color.parseColor("#083388"), today.getCurrentTextColor());

        glance.tab2.performClick();
        assertEquals(Global.URL2 + "program/glance.php?sday=1012", shadowOf(glance.webview).getLastLoadedUrl());
        assertEquals(Color.parseColor("#083388"), glance.tab2.getCurrentTextColor());
        assertEquals(Color.parseColor("#dddddd"), glance.tab1.getCurrentTextColor());

        assertTrue(shadowOf(glance.webview).getWebViewClient().shouldOverrideUrlLoading(glance.webview, "http://x/program/view.php?idx=3"));
        Intent popup = shadowOf(glance).getNextStartedActivity();
        assertEquals("http://x/program/view.php?idx=3&email=kim@example.com", popup.getStringExtra("page"));

        WebPopupActivity page = Robolectric.buildActivity(WebPopupActivity.class, popup).setup().get();
        assertEquals("http://x/program/view.php?idx=3&email=kim@example.com", shadowOf(page.webview).getLastLoadedUrl());
        page.close.performClick();
        assertTrue(page.isFinishing());
    }
}
