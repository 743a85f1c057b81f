/*
 * Robolectric tests of the photo gallery and the photo viewer against the local conference server.
 * The gallery's day tabs load day 1011, 1012 or 1013 with 2, 1 and 0 photos. The tests also check
 * the download of ticked photos, and that tapping a photo opens the viewer with the whole day's
 * paths.
 */
package com.veltanor.ksc2018;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @Before
    public void setUp() throws Exception {
        Conference.serve();
    }

    PhotoActivity gallery() {
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // Tab 1 is clicked so that the tests start on day 1011, whatever day the screen opens on.
        photo.tab1.performClick();
        shadowOf(getMainLooper()).idle();
        return photo;
    }

    void tap(PhotoActivity photo, int position) {
        // Builds a fresh row from the adapter and clicks it, so this relies on the click listener
        // the adapter sets on its rows.
        photo.gridView.getAdapter().getView(position, null, photo.gridView).performClick();
    }

    @Test
    public void tabsLoadTheirDay() {
        PhotoActivity start = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // day - 1011 maps days 1011 to 1013 onto tabs 0 to 2; the tab for the day the screen opens
        // on must be coloured and its photos loaded.
        TextView today = new TextView[]{start.tab1, start.tab2, start.tab3}[start.day - 1011];
        assertEquals(Color.parseColor("#083388"), today.getCurrentTextColor());
        assertEquals(new int[]{2, 1, 0}[start.day - 1011], start.gridView.getCount());

        PhotoActivity photo = gallery();
        assertEquals(2, photo.gridView.getCount());
        assertEquals("1011/photo1.png", ((PhotoActivity.Photo) photo.gridView.getItemAtPosition(0)).url);

        photo.tab3.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1013, photo.day);
        // Day 1013 has no photos, so the grid is empty.
        assertEquals(0, photo.gridView.getCount());
    }

    @Test
    public void downloadQueuesTheTickedPhotos() {
        PhotoActivity photo = gallery();
        photo.download.performClick();
        // Download with nothing ticked gives a toast and queues nothing.
        assertEquals("Select the photo", ShadowToast.getTextOfLatestToast());

        photo.select.performClick();
        // In select mode a tap ticks a photo instead of opening the viewer.
        tap(photo, 1);
        photo.download.performClick();
        ShadowDownloadManager downloads = shadowOf(photo.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Global.PHOTO_URL + "1011/photo2.png", shadowOf(downloads.getRequest(0)).getUri().toString());
        // Only the ticked photo is queued, and its tick is cleared after the download.
        assertFalse(((PhotoActivity.Photo) photo.gridView.getItemAtPosition(1)).chk);
    }

    @Test
    public void theViewerMovesThroughTheDaysPhotos() {
        PhotoActivity photo = gallery();
        tap(photo, 0);
        Intent intent = shadowOf(photo).getNextStartedActivity();
        // The viewer gets every path of the day in order, not just the tapped one.
        assertEquals(Arrays.asList("1011/photo1.png", "1011/photo2.png"), intent.getStringArrayListExtra("array"));

        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        // prev at the first photo stays at 0; two clicks on next stop at the last index, 1.
        viewer.prev.performClick();
        assertEquals(0, viewer.position);
        viewer.next.performClick();
        viewer.next.performClick();
        assertEquals(1, viewer.position);
        viewer.back.performClick();
        assertTrue(viewer.isFinishing());
    }
}
