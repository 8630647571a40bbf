/*
 * Checks the notes screen against the contents of EmojiStore. An empty store shows notFind over an
 * empty list. Two stored notes give the menu badge "2"; the button opens a list with the newest
 * note first. Opening the list stores the newest note's time under "last_message", and the badge
 * disappears once the menu resumes.
 */
package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import storage.EmojiStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Test
    public void emptyStoreShowsNothingFound() {
        // Nothing is stored in this test, so the store starts with no notes.
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notFind).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rcNote)).getAdapter().getItemCount());
    }

    @Test
    public void storedNotesAreListedNewestFirstAndMarkedRead() throws Exception {
        EmojiStore store = new EmojiStore(RuntimeEnvironment.getApplication());
        store.store("t", "first note");
        // The 5 ms pause gives the two notes different times, so newest-first order is fixed; with
        // equal times either note could come first.
        Thread.sleep(5);
        store.store("t", "second note");
        // Index 0 of getMessages() is taken as the newest note; its time is what the list screen
        // must record as read.
        long newest = store.getMessages().get(0).getTime();

        // The main menu's badge counts the notes not yet seen and opens the list.
        ActivityController<ZalnovioGameActivity> menu = Robolectric.buildActivity(ZalnovioGameActivity.class).setup();
        TextView badge = menu.get().findViewById(R.id.badgeNote);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        menu.get().findViewById(R.id.btnNote).performClick();
        Intent open = Shadows.shadowOf(menu.get()).getNextStartedActivity();

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class, open).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.notFind).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rcNote);
        // RecyclerView creates no rows until it is measured and laid out; without this
        // getChildAt(0) would be null. 1000 by 2000 leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("second note", ((TextView) list.getChildAt(0).findViewById(R.id.txtNote)).getText().toString());
        // The read mark is the newest note's time written as a decimal string.
        assertEquals(String.valueOf(newest), PreferenceHelper.getString(activity, "last_message"));
        // Resuming the menu recounts unseen notes; none is newer than last_message, so the badge
        // is hidden.
        menu.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
