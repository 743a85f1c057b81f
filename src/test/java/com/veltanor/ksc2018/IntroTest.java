/*
 * Robolectric tests of the start screen and the banner. The first test checks that start creates
 * the "ksc" notification channel, asks for storage permission, opens the banner and registers for
 * push. It then checks that choosing English stores the language, sends the token to the server
 * and moves on to MainActivity.
 */
package com.veltanor.ksc2018;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.provider.Settings;

import conference.ConferenceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Before
    public void setUp() throws Exception {
        Conference.serve();
        // The device id is fixed, so that the server records the token under "device-1", the key
        // checked after the language choice.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @Test
    public void startRegistersAndTheLanguageChoiceSendsTheToken() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        SharedPreferences prefs = Conference.prefs();

        assertNotNull(intro.getSystemService(NotificationManager.class).getNotificationChannel("ksc"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(BannerActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // Registration runs on its own thread, so await polls and idles the looper until the token
        // is stored.
        assertTrue(Conference.await(() -> prefs.getString("registration_id", null) != null));

        intro.eng.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("eng", prefs.getString("language", ""));
        // The token the server received for this device must equal the one stored in the
        // preferences.
        assertEquals(prefs.getString("registration_id", null), ConferenceServer.tokens.get("device-1"));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // The start screen finishes, so back from MainActivity does not return to the language
        // choice.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void bannerCloses() {
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class).setup().get();
        banner.close.performClick();
        assertTrue(banner.isFinishing());
    }
}
