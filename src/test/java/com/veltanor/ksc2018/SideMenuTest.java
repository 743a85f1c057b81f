package com.veltanor.ksc2018;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ExpandableListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Conference.serve();
        prefs = Conference.prefs();
        prefs.edit().putString("language", "eng").commit();
    }

    void clickGroup(SideMenuActivity menu, int group) {
        ExpandableListView list = menu.menu_list;
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    Intent clickChild(SideMenuActivity menu, int group, int child) {
        clickGroup(menu, group);
        ExpandableListView list = menu.menu_list;
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return shadowOf(menu).getNextStartedActivity();
    }

    SideMenuActivity menu() {
        return Robolectric.buildActivity(SideMenuActivity.class).setup().get();
    }

    @Test
    public void sectionsOpenOneAtATime() {
        SideMenuActivity menu = menu();
        clickGroup(menu, 0);
        assertTrue(menu.menu_list.isGroupExpanded(0));
        clickGroup(menu, 1);
        assertFalse(menu.menu_list.isGroupExpanded(0));
        assertTrue(menu.menu_list.isGroupExpanded(1));
        clickGroup(menu, 1);
        assertFalse(menu.menu_list.isGroupExpanded(1));
    }

    @Test
    public void linksOpenTheirPages() {
        Intent about = clickChild(menu(), 0, 1);
        assertEquals(Global.URL + "about/sub1_eng.php", about.getStringExtra("page"));
        assertFalse(about.hasExtra("gubun"));

        SideMenuActivity menu = menu();
        Intent program = clickChild(menu, 1, 1);
        assertEquals(Global.URL + "program/list.php?lang=eng&day=1012&email=", program.getStringExtra("page"));
        assertEquals(1, program.getIntExtra("gubun", 0));
        assertTrue(menu.isFinishing());
        assertEquals(-1, shadowOf(menu).getPendingTransitionExitAnimationResourceId());

        assertEquals(GlanceActivity.class.getName(), clickChild(menu(), 1, 4).getComponent().getClassName());
    }

    @Test
    public void leafSectionsOpenTheirScreen() {
        SideMenuActivity menu = menu();
        clickGroup(menu, 3);
        assertEquals(FacultyActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu = menu();
        clickGroup(menu, 7);
        Intent daily = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals(Global.URL + "bbs/daily.php", daily.getStringExtra("page"));
    }

    @Test
    public void buttonsFollowTheLogin() {
        SideMenuActivity menu = menu();
        assertEquals(View.GONE, menu.favor.getVisibility());
        assertEquals(View.INVISIBLE, menu.setting.getVisibility());
        menu.login.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        prefs.edit().putString("email", "kim@example.com").commit();
        menu = menu();
        assertEquals(View.GONE, menu.login.getVisibility());
        menu.favor.performClick();
        Intent favourites = shadowOf(menu).getNextStartedActivity();
        assertEquals(Global.URL + "program/favorite.php?language=eng&email=kim@example.com", favourites.getStringExtra("page"));
        assertEquals(1, favourites.getIntExtra("gubun", 0));
        assertEquals(-1, shadowOf(menu).getPendingTransitionExitAnimationResourceId());

        menu = menu();
        menu.close.performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(R.anim.slide_out_left, shadowOf(menu).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void settingsLogOut() {
        prefs.edit().putString("email", "kim@example.com").putString("sid", "s1").putString("phone", "010")
                .putString("idea", "kim@example.com").putString("password", "010").commit();
        SideMenuActivity menu = menu();
        menu.setting.performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        setting.logout.performClick();
        for (String key : new String[]{"sid", "email", "phone", "idea", "password"}) {
            assertFalse(prefs.contains(key));
        }
        assertEquals("eng", prefs.getString("language", ""));
        Intent main = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertTrue(setting.isFinishing());
    }
}
