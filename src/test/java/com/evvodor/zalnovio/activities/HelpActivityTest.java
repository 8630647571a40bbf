/*
 * Opens HelpActivity with and without a "help" extra and checks which text txtHelp shows. It also
 * checks that recreating the screen does not stack a second page in mainFrame, and that the
 * friends list's help button leads to page two, whose toolbar back arrow finishes it.
 */
package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evvodor.zalnovio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * A null page leaves the extra out entirely, which tests the default rather than any
     * particular value.
     */
    private HelpActivity open(Integer page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class);
        if (page != null)
            intent.putExtra("help", page);
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }

    private String shown(HelpActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtHelp)).getText().toString();
    }

    @Test
    public void helpPagesOneAndTwo() {
        HelpActivity first = open(null);
        assertEquals(first.getString(R.string.help1Text), shown(first));
        // An unknown page number such as 7 falls back to the first text, exactly as if no extra
        // were given.
        assertEquals(first.getString(R.string.help1Text), shown(open(7)));
        HelpActivity second = open(HelpActivity.HELP2);
        assertEquals(second.getString(R.string.help2Text), shown(second));
    }

    @Test
    public void rotationKeepsOnePage() {
        org.robolectric.android.controller.ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
        help.recreate();
        // After recreate, mainFrame must hold exactly one child; a count of 2 would mean the page
        // was added again on top of the restored one.
        assertEquals(1, ((android.view.ViewGroup) help.get().findViewById(R.id.mainFrame)).getChildCount());
    }

    @Test
    public void friendsListHelpOpensPageTwo() {
        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        friends.findViewById(R.id.btnHelp).performClick();
        Intent help = org.robolectric.Shadows.shadowOf(friends).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Launched with the very intent captured from the friends list, so its extras alone decide
        // which page appears.
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertEquals(page.getString(R.string.help2Text), shown(page));
        // The toolbar's back arrow closes the page.
        ((androidx.appcompat.widget.Toolbar) page.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }
}
