/*
 * Robolectric tests of the settings screen. Each test seeds the default shared preferences,
 * launches MainActivity through MainActivityTest's helpers, places a SettingsFragment and reads
 * back preference summaries and enabled states. Edits go through each preference's change
 * listener, as the UI reports them. Pressing back is expected to replace the settings with the
 * detector fragment that choose_version_key selects. The last test calls
 * FragmentManager.getMdVersion directly, with and without preferences on the view model.
 */
package com.fenlelia.desarrollo.detectordemetales.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.main.MainActivity;
import com.fenlelia.desarrollo.detectordemetales.main.MainActivityTest;
import com.fenlelia.desarrollo.detectordemetales.utils_update.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Values committed to these default preferences are what the activity and the fragment read,
     * because both come from this same application context.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Runs the main-looper tasks that are due now, so posted work such as fragment transactions
     * finishes before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws NullPointerException if the key is absent or the preference has no summary.
     */
    private static String summary(SettingsFragment f, String key) {
        return f.findPreference(key).getSummary().toString();
    }

    /** Reports an edit the way the preference UI does, through the change listener, which must accept it. */
    private static void edit(SettingsFragment f, String key, String value) {
        Preference p = f.findPreference(key);
        // callChangeListener returns false when the listener rejects the value, which fails the
        // test. It does not store the value.
        assertTrue(p.callChangeListener(value));
    }

    /**
     * Returns whatever the back press left in the placeholder, which the tests expect to be the
     * detector chosen in settings.
     */
    private static Object shownDetector(MainActivity a) {
        a.onBackPressed();
        idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.placeHolder);
    }

    @Test
    public void settingsSummariesEditsLockedProRowsAndBackToChosenDetector() {
        // Version "1" is committed before launch, so the summary must show the second entry of
        // version_array.
        defPrefs.edit().putString("choose_version_key", "1").commit();
        MainActivity a = MainActivityTest.launch();
        SettingsFragment f = MainActivityTest.set(a, new SettingsFragment());
        String[] versions = a.getResources().getStringArray(R.array.version_array);
        // With no frequency stored, the summary is expected to read 5500 Hz. After the listener
        // edit it must follow the new value.
        assertEquals("5500 Hz", summary(f, "edit_freq_pref"));
        assertEquals(versions[1], summary(f, "choose_version_key"));
        edit(f, "edit_freq_pref", "6000");
        assertEquals("6000 Hz", summary(f, "edit_freq_pref"));
        // Without a purchase, each of these five pro rows must stay disabled, even though the
        // frequency row was just edited through its listener.
        for (String pro : new String[]{"internal_gen", "edit_freq_pref", "sound_channel_key", "sound_main_key", "discrim_key"}) {
            assertFalse(pro + " locked when unpaid", f.findPreference(pro).isEnabled());
        }
        assertTrue(shownDetector(a) instanceof SmartHunterFragment);

        // The back press left a detector in the placeholder, so a new settings fragment is
        // installed.
        f = MainActivityTest.set(a, new SettingsFragment());
        // callChangeListener does not store the value, so the ListPreference is also given "0"
        // directly. Back must then read version 0 and show DefaultDetectorFragment.
        edit(f, "choose_version_key", "0");
        ((ListPreference) f.findPreference("choose_version_key")).setValue("0");
        assertEquals(versions[0], summary(f, "choose_version_key"));
        assertTrue(shownDetector(a) instanceof DefaultDetectorFragment);
    }

    @Test
    public void listSummariesIndexChannelFromOneSoundFromZeroAndRawSummaries() {
        // Each stored value is read by a different rule. Channel "2" maps to entry 1 and sound "3"
        // to entry 3, while the divider and the time offset appear as raw text.
        defPrefs.edit().putString("sound_channel_key", "2").putString("sound_main_key", "3")
                .putString("rx_divider_key", "150").putString("editTimeOffset", "7").commit();
        SettingsFragment f = MainActivityTest.set(MainActivityTest.launch(), new SettingsFragment());
        String[] channels = app.getResources().getStringArray(R.array.sound_channel_set_array);
        String[] sounds = app.getResources().getStringArray(R.array.sound_name_set_array);
        assertEquals(channels[1], summary(f, "sound_channel_key"));
        assertEquals(sounds[3], summary(f, "sound_main_key"));
        assertEquals("150", summary(f, "rx_divider_key"));
        assertEquals("7", summary(f, "editTimeOffset"));

        // Edits made through the listeners follow the same offsets: channel "1" shows entry 0 and
        // sound "0" shows entry 0.
        edit(f, "sound_channel_key", "1");
        edit(f, "sound_main_key", "0");
        edit(f, "rx_divider_key", "80");
        edit(f, "editTimeOffset", "9");
        assertEquals(channels[0], summary(f, "sound_channel_key"));
        assertEquals(sounds[0], summary(f, "sound_main_key"));
        assertEquals("80", summary(f, "rx_divider_key"));
        assertEquals("9", summary(f, "editTimeOffset"));
    }

    @Test
    public void mdVersionFallsBackToDefaultDetector() {
        // A view model without preferences must still yield the default detector.
        MainViewModel model = new MainViewModel();
        assertTrue(FragmentManager.INSTANCE.getMdVersion(app, model) instanceof DefaultDetectorFragment);
        model.setDefPrefs(defPrefs);
        assertTrue(FragmentManager.INSTANCE.getMdVersion(app, model) instanceof DefaultDetectorFragment);
        // Only version "1" selects SmartHunterFragment. Version "2" falls back to the default
        // detector, like the unset case.
        defPrefs.edit().putString("choose_version_key", "2").commit();
        assertTrue(FragmentManager.INSTANCE.getMdVersion(app, model) instanceof DefaultDetectorFragment);
        defPrefs.edit().putString("choose_version_key", "1").commit();
        assertTrue(FragmentManager.INSTANCE.getMdVersion(app, model) instanceof SmartHunterFragment);
    }
}
