package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;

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

import storage.EmojiStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Test
    public void emptyStoreShowsNothingFound() {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notFind).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rcNote)).getAdapter().getItemCount());
    }

    @Test
    public void storedNotesAreListedNewestFirstAndMarkedRead() throws Exception {
        EmojiStore store = new EmojiStore(RuntimeEnvironment.getApplication());
        store.store("t", "first note");
        Thread.sleep(5);
        store.store("t", "second note");
        long newest = store.getMessages().get(0).getTime();

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.notFind).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rcNote);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("second note", ((TextView) list.getChildAt(0).findViewById(R.id.txtNote)).getText().toString());
        assertEquals(String.valueOf(newest), PreferenceHelper.getString(activity, "last_message"));
    }
}
