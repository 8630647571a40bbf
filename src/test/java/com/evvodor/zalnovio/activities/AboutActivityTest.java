/*
 * Opens AboutActivity and checks that the app name and each credit line show their string
 * resources, then that the back button finishes the screen.
 */
package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evvodor.zalnovio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * The cast to TextView makes an id bound to another kind of view fail with a
     * ClassCastException.
     */
    private String text(AboutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheCreditsAndCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(activity.getString(R.string.app_name), text(activity, R.id.appName));
        // Each credit line is its label resource, then " : ", then its value resource, so changing
        // the separator breaks all three of these checks.
        assertEquals(activity.getString(R.string.developergroup) + " : " + activity.getString(R.string.evvodor), text(activity, R.id.developergroup));
        assertEquals(activity.getString(R.string.perogramer) + " : " + activity.getString(R.string.abdollahheydari), text(activity, R.id.perogramer));
        assertEquals(activity.getString(R.string.email) + " : " + activity.getString(R.string.emailName), text(activity, R.id.email));
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
