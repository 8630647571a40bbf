/*
 * Checks how PreferenceHelper reads and writes settings. Keys never set give built-in defaults,
 * each write goes to a SharedPreferences file named after its key, storing null brings the default
 * back, and a stored language reaches loadSetting's listener and CommonUtils.
 */
package com.evvodor.zalnovio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unsetKeysReadDefaultSettingsAndWritesGoToTheFileNamedAfterTheKey() {
        assertTrue(PreferenceHelper.getBoolean(context, "sound"));
        assertFalse(PreferenceHelper.getBoolean(context, "notification"));
        assertFalse(PreferenceHelper.getBoolean(context, "unknownFlag"));
        assertEquals("0", PreferenceHelper.getString(context, "last_message"));
        assertNull(PreferenceHelper.getString(context, "extraApi"));

        PreferenceHelper.setBoolean(context, "sound", false);
        PreferenceHelper.putString(context, "extraApi", "http://127.0.0.1:1");
        assertFalse(PreferenceHelper.getBoolean(context, "sound"));
        // This reads straight from the file named "sound", with a default of true, so a false
        // result proves the write went to that file under that key.
        assertFalse(context.getSharedPreferences("sound", Context.MODE_PRIVATE).getBoolean("sound", true));
        assertEquals("http://127.0.0.1:1", context.getSharedPreferences("extraApi", Context.MODE_PRIVATE).getString("extraApi", null));

        // Global clears the extra connection by storing null: the default comes back.
        PreferenceHelper.putString(context, "extraApi", null);
        assertNull(PreferenceHelper.getString(context, "extraApi"));
    }

    @Test
    public void languageIsStoredWhereCommonUtilsReadsItAndHandedToListeners() {
        List<String> applied = new ArrayList<>();
        // The first load runs before any language is set and hands "ar" to the listener. The
        // second runs after setLanguage and hands over "fa", giving [ar, fa].
        PreferenceHelper.loadSetting(context, applied::add);
        PreferenceHelper.setLanguage(context, "fa");
        PreferenceHelper.loadSetting(context, applied::add);

        assertEquals("[ar, fa]", applied.toString());
        assertTrue(CommonUtils.hasLanguagePref(context));
        assertEquals("fa", CommonUtils.detectLanguage(context));
    }
}
