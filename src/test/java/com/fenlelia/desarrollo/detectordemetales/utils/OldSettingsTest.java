/*
 * Opens the old PreferenceActivity and checks the settings fragment it shows. Six pro-only rows
 * stay disabled unless PREF_UPGRADE_MAIN holds UPGRADE_PRO or UPGRADE_PRO_SECURE. Tapping a locked
 * row starts YouNeedUpgradeDialog, while tapping an unlocked row starts nothing. Summaries follow
 * values passed to the change listeners, and non-numeric input raises a toast. open builds the
 * activity and finds the fragment placed in android.R.id.content. tap sends a touch event so that
 * the list's own touch handling decides the click.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenlelia.desarrollo.detectordemetales.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Old settings: utils.PreferenceActivity hosting utils.SettingsFragment. */
@RunWith(RobolectricTestRunner.class)
public class OldSettingsTest {

    /**
     * Keys of the rows that should be disabled without an upgrade flag and enabled with either
     * one.
     */
    private static final String[] PRO_ROWS = {"internal_gen", "edit_freq_pref", "sound_channel_key",
            "sound_main_key", "discrim_key", "my_slider"};

    private final Application app = RuntimeEnvironment.getApplication();

    private PreferenceFragment open() {
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void tap(ListView list, int position) {
        // Child indexes count from the first visible row, so this works only for a row currently
        // on screen.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        long now = SystemClock.uptimeMillis();
        // The touch lands 5 px inside the row's top-left corner, so it falls within that row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertProRows(PreferenceFragment settings, boolean enabled) {
        for (String key : PRO_ROWS) assertEquals(key, enabled, settings.findPreference(key).isEnabled());
    }

    @Test
    public void lockedProRowOpensUpgradeDialogAndSummariesFollowEdits() {
        PreferenceFragment settings = open();
        assertProRows(settings, false);
        ListView list = settings.getView().findViewById(android.R.id.list);
        tap(list, 5); // choose_version_key, not locked
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(list, 2); // edit_freq_pref, locked
        assertEquals(YouNeedUpgradeDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Preference freq = settings.findPreference("edit_freq_pref");
        Preference offset = settings.findPreference("editTimeOffset");
        // Summaries start from the stored defaults, with their units appended.
        assertEquals("5500 Hz", freq.getSummary().toString());
        assertEquals("50 %", settings.findPreference("my_slider").getSummary().toString());
        // The listeners are called directly, without the UI. An accepted value updates the summary
        // with its unit.
        offset.getOnPreferenceChangeListener().onPreferenceChange(offset, "250");
        assertEquals("250 mS", offset.getSummary().toString());
        freq.getOnPreferenceChangeListener().onPreferenceChange(freq, "6000");
        assertEquals("6000 Hz", freq.getSummary().toString());

        // A non-numeric value raises the wrong_value toast and leaves the summary at the last
        // accepted 250 mS.
        offset.getOnPreferenceChangeListener().onPreferenceChange(offset, "abc");
        assertEquals(app.getString(R.string.wrong_value), ShadowToast.getTextOfLatestToast());
        assertEquals("250 mS", offset.getSummary().toString());
        freq.getOnPreferenceChangeListener().onPreferenceChange(freq, "abc");
        assertEquals(app.getString(R.string.wrong_value_freq), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void proRowsUnlockWithEitherUpgradeFlag() {
        for (String flag : new String[]{Constants.UPGRADE_PRO, Constants.UPGRADE_PRO_SECURE}) {
            // clear() runs first so that only one flag is set in each round, which proves either
            // flag alone unlocks the rows.
            app.getSharedPreferences(Constants.PREF_UPGRADE_MAIN, Context.MODE_PRIVATE).edit().clear().putBoolean(flag, true).commit();
            PreferenceFragment settings = open();
            assertProRows(settings, true);
            tap(settings.getView().findViewById(android.R.id.list), 2);
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
