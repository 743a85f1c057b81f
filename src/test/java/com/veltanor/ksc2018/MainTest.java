/*
 * Robolectric tests of MainActivity's tiles. With "eng" stored and no email, each tile's click
 * must start the expected screen or page, and the tests read each result through the click helper.
 * Favourites need a stored email, and the voting tile leads to Voting, which builds its own page
 * address.
 */
package com.veltanor.ksc2018;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;

import com.veltanor.voting.Voting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Conference.serve();
        prefs = Conference.prefs();
        // Every page address below carries lang=eng because of this value.
        prefs.edit().putString("language", "eng").commit();
    }

    Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // The result is null when a click starts nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent about = click(main, R.id.menu1);
        // email is empty because no email is stored in this test.
        assertEquals(Global.URL + "about/index_eng.php?lang=eng&email=", about.getStringExtra("page"));
        // The mask checks only the clear-top bit, so other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, about.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // getIntExtra falls back to 0, so this passes whether "gubun" is 0 or absent; program, by
        // contrast, must carry 1.
        assertEquals(0, about.getIntExtra("gubun", 0));
        Intent program = click(main, R.id.menu2);
        assertEquals(Global.URL + "program/list.php?lang=eng&email=", program.getStringExtra("page"));
        assertEquals(1, program.getIntExtra("gubun", 0));
        // The notice page is opened with no query string.
        assertEquals(Global.URL + "bbs/list.php", click(main, R.id.notice).getStringExtra("page"));
        assertEquals(FacultyActivity.class.getName(), click(main, R.id.menu4).getComponent().getClassName());
        assertEquals(PhotoActivity.class.getName(), click(main, R.id.menu7).getComponent().getClassName());
        assertEquals(SideMenuActivity.class.getName(), click(main, R.id.menu).getComponent().getClassName());
    }

    @Test
    public void favouritesAskForLoginWhileNoEmailIsStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without an email the tile starts nothing and shows a dialog whose positive button leads
        // to login.
        assertNull(click(main, R.id.menu10));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please login.", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once an email is stored, the same tile opens the favourites page with that email.
        prefs.edit().putString("email", "kim@example.com").commit();
        Intent favourites = click(main, R.id.menu10);
        assertEquals(Global.URL + "program/favorite.php?lang=eng&email=kim@example.com", favourites.getStringExtra("page"));
        assertEquals(1, favourites.getIntExtra("gubun", 0));
    }

    @Test
    public void votingShowsTheVotingPage() {
        prefs.edit().putString("email", "kim@example.com").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = click(main, R.id.menu11);
        // Voting writes its own "page" extra from the preferences before WebActivity's onCreate
        // runs, so the loaded address comes from the stored language and email.
        Voting voting = Robolectric.buildActivity(Voting.class, intent).setup().get();
        assertEquals(Global.URL + "voting/index.php?lang=eng&email=kim@example.com",
                shadowOf(((WebActivity) voting).webview).getLastLoadedUrl());
    }
}
