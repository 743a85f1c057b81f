/*
 * Robolectric tests of FacultyActivity against the local conference server set up by
 * Conference.serve. They cover the speaker list grouped by initial, the alphabet index, search, a
 * search that gets no reply, Korean names and touches on the index. Each test stores the language
 * before building the screen, and then idles the main looper so that the replies of the in-line
 * HttpAsyncTasks are handled.
 */
package com.veltanor.ksc2018;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacultyTest {

    @Before
    public void setUp() throws Exception {
        Conference.serve();
    }

    FacultyActivity faculty(String language) {
        // The language is committed before the activity is built, so it is in place when the
        // screen is created and sends its first request.
        Conference.prefs().edit().putString("language", language).commit();
        FacultyActivity faculty = Robolectric.buildActivity(FacultyActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return faculty;
    }

    void search(FacultyActivity faculty, String text) {
        // Only the text is set and the looper idled, with no button press, so this relies on the
        // screen searching as the text changes.
        faculty.search_text.setText(text);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theListAndTheIndexFillAndSearchNarrowsThem() {
        FacultyActivity faculty = faculty("eng");
        // The first load gives 11 initial groups, the index starts at "A", and the last group,
        // index 10, is already expanded.
        assertEquals(11, faculty.speakerAdapter.getGroupCount());
        assertEquals("A", faculty.alphabetAdapter.getItem(0));
        assertEquals("Andrew Park", faculty.speakerAdapter.getChild(0, 1).info);
        assertTrue(faculty.menu_list.isGroupExpanded(10));

        // Upper-case "LEE" still finds "Brian Lee", and the index shrinks to that one group's
        // letter "B".
        search(faculty, "LEE");
        assertEquals(1, faculty.speakerAdapter.getGroupCount());
        assertEquals("B", faculty.alphabetAdapter.getItem(0));
        assertEquals("Brian Lee", faculty.speakerAdapter.getChild(0, 0).info);

        // A search with no match empties both the list and the index.
        search(faculty, "nobody");
        assertEquals(0, faculty.speakerAdapter.getGroupCount());
        assertEquals(0, faculty.alphabetAdapter.getCount());
    }

    @Test
    public void aSearchWithNoReplyLeavesAnEmptyListThatStillLaysOutAndTheButtonAsksAgain() throws Exception {
        FacultyActivity faculty = faculty("eng");
        // From here the server address gets no reply, so the search's HttpAsyncTask hands over ""
        // and both views must still lay out as empty lists.
        Global.URL = Conference.noReply();
        search(faculty, "lee");
        faculty.menu_list.requestLayout();
        faculty.alphabet.requestLayout();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, faculty.menu_list.getCount());
        assertEquals(0, faculty.alphabet.getCount());

        // Restores the real addresses, so the search button's second request with the same text
        // gets its reply.
        Conference.serve();
        faculty.search.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Brian Lee", faculty.speakerAdapter.getChild(0, 0).info);
    }

    @Test
    public void namesShowInKoreanAndOpenTheSpeakersPage() {
        FacultyActivity faculty = faculty("kor");
        // With "kor" stored, the rows show the Korean name.
        assertEquals("김앨리스", faculty.speakerAdapter.getChild(0, 0).info);

        // getFlatListPosition turns group 0, child 1 into the flat row index that performItemClick
        // expects.
        int flat = faculty.menu_list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        faculty.menu_list.performItemClick(null, flat, 0);
        Intent intent = shadowOf(faculty).getNextStartedActivity();
        // The page keyword is the English name, encoded with %20, and email is empty because none
        // is stored.
        assertEquals(Global.URL2 + "faculty_list.php?keyword=Andrew%20Park&language=kor&email=", intent.getStringExtra("page"));
    }

    @Test
    public void aTouchOnTheIndexSelectsThatGroup() {
        FacultyActivity faculty = faculty("eng");
        // The test takes each index row as 20dp; a touch at three rows plus one pixel lands in the
        // fourth row, index 3, which must bring group 3 to the top.
        float rowHeight = 20 * faculty.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        faculty.alphabet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, rowHeight * 3 + 1, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(faculty.menu_list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)),
                faculty.menu_list.getFirstVisiblePosition());
    }
}
