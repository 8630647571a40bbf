/*
 * Checks that each SettingActivity switch shows its stored boolean, writes the flipped value when
 * clicked, and shows it again on a new screen. For example, if "sound" is stored true, its switch
 * starts checked; a click stores false, and the next screen shows it unchecked. The flag switch
 * works the other way round from its key "noFlag".
 */
package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * SWITCHES[i] is shown from KEYS[i]; the two arrays must stay in the same order and length.
     */
    private static final int[] SWITCHES = {R.id.swNotification, R.id.swSound, R.id.swVibre, R.id.swChatMenu,
            R.id.swFreeChat, R.id.swEmoji, R.id.swChatSound};
    private static final String[] KEYS = {"notification", "sound", "vibre", "menuchat", "freeChat", "menuEmoji", "chatSound"};

    @Test
    public void switchesAreStoredAndShownAgain() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        boolean[] before = new boolean[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            SwitchCompat sw = activity.findViewById(SWITCHES[i]);
            // Each switch must start at its stored value and store the opposite value as soon as
            // it is clicked.
            before[i] = PreferenceHelper.getBoolean(activity, KEYS[i]);
            assertEquals(KEYS[i], before[i], sw.isChecked());
            sw.performClick();
            assertEquals(KEYS[i], !before[i], PreferenceHelper.getBoolean(activity, KEYS[i]));
        }
        // The flag switch shows the flag; the stored setting is hiding it.
        SwitchCompat flag = activity.findViewById(R.id.swٔNoFlag);
        assertTrue(flag.isChecked());
        assertFalse(PreferenceHelper.getBoolean(activity, "noFlag"));
        flag.performClick();
        assertTrue(PreferenceHelper.getBoolean(activity, "noFlag"));

        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());

        // A new instance reads only stored values, so every switch must show !before[i] and the
        // flag switch must be unchecked.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int i = 0; i < KEYS.length; i++)
            assertEquals(KEYS[i], !before[i], ((SwitchCompat) again.findViewById(SWITCHES[i])).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.swٔNoFlag)).isChecked());
    }
}
