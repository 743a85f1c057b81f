/*
 * Robolectric tests of login and join against the local conference server. Login tests check the
 * session values that are stored, the toasts for empty fields, a refused login and a login with no
 * reply. Join tests check each empty field, storing a new member, and the reply for an email that
 * has already joined. Each test registers one member first and then works through the helpers,
 * which fill the fields, click and idle the looper.
 */
package com.veltanor.ksc2018;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import conference.ConferenceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJoinTest {
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Conference.serve();
        prefs = Conference.prefs();
        ConferenceServer.members.put("lee@example.com", "01098765432");
    }

    LoginActivity login(String email, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.email.setText(email);
        // The phone number goes into the password field.
        login.password.setText(phone);
        login.login.performClick();
        // Idling delivers the in-line HttpAsyncTask's reply, so the helper returns after the
        // screen has acted on it.
        shadowOf(getMainLooper()).idle();
        return login;
    }

    @Test
    public void loginStoresTheSessionAndOpensMain() throws Exception {
        // Only URL2, the https address that join and the token use, answers.
        Global.URL = Conference.noReply();
        LoginActivity login = login("lee@example.com", "01098765432");
        // The session id must be stored, but its value is left to the server.
        assertTrue(prefs.getString("sid", "").length() > 0);
        assertEquals("lee@example.com", prefs.getString("email", ""));
        assertEquals("01098765432", prefs.getString("phone", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        // Join still opens from the login screen.
        login.join.performClick();
        assertEquals(JoinActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginChecksItsFieldsAndTheReply() {
        // Each empty field gets its own toast before anything is sent: the email first, then the
        // phone number.
        login("", "01098765432");
        assertEquals("Please Enter Your email.", ShadowToast.getTextOfLatestToast());
        login("lee@example.com", "");
        assertEquals("Please Enter Your phone number.", ShadowToast.getTextOfLatestToast());

        // A wrong phone number gets the refusal toast, opens nothing and leaves no email stored.
        LoginActivity refused = login("lee@example.com", "01000000000");
        assertEquals("Please check your email and cell phone number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertEquals("", prefs.getString("email", ""));
    }

    @Test
    public void loginWithNoReplyFromTheServerGivesTheToast() throws Exception {
        // With no reply the task hands over "", which must give the same toast as a refusal.
        Global.URL2 = Conference.noReply();
        LoginActivity login = login("lee@example.com", "01098765432");
        assertEquals("Please check your email and cell phone number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    JoinActivity join(String... fields) {
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        // Fields are filled in this order; any not given stay empty.
        EditText[] edits = {join.f_name, join.l_name, join.email, join.phone, join.country};
        for (int i = 0; i < fields.length; i++) {
            edits[i].setText(fields[i]);
        }
        join.regist.performClick();
        shadowOf(getMainLooper()).idle();
        return join;
    }

    @Test
    public void joinChecksEachField() {
        // First and last name share one toast, so both entries are the same.
        String[] toasts = {"Please Enter your Name", "Please Enter your Name", "Please Enter your E-mail",
                "Please Enter your Phone Number", "Please Enter your country"};
        String[] fields = {"Minji", "Park", "park@example.com", "01011112222", "Korea"};
        // Each round blanks one field: for example empty = 2 clears the email and expects "Please
        // Enter your E-mail".
        for (int empty = 0; empty < fields.length; empty++) {
            String[] given = fields.clone();
            given[empty] = "";
            JoinActivity join = join(given);
            assertEquals(toasts[empty], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(join).getNextStartedActivity());
        }
    }

    @Test
    public void joinStoresTheMemberOnceAndShowsAnyOtherReply() {
        JoinActivity join = join("Minji", "Park", "park@example.com", "01011112222", "Korea");
        // The server now holds the new member, and the screen stores the email and the phone
        // number as "password".
        assertEquals("01011112222", ConferenceServer.members.get("park@example.com"));
        assertEquals("park@example.com", prefs.getString("email", ""));
        assertEquals("01011112222", prefs.getString("password", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
        assertTrue(join.isFinishing());

        // Clearing the preferences makes the later check of an empty email prove that the second
        // join stored nothing.
        prefs.edit().clear().commit();
        JoinActivity again = join("Minji", "Park", "park@example.com", "01011112222", "Korea");
        assertEquals("This email has already joined.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("", prefs.getString("email", ""));

        // Back closes the join screen even after a refused join.
        again.back.performClick();
        assertTrue(again.isFinishing());
    }
}
