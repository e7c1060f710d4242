/*
 * Robolectric tests drive MainActivity through its public handlers and read the results from its
 * views, toasts, started intents and shared preferences. Each test gets a fresh activity from
 * launch(), which also drains the main looper so posted work has already run. started() consumes
 * the application's queue of started intents, so each call sees only what was started since the
 * previous call. The other helpers look up a button by its label, test one pixel of a drawn view,
 * and read which resource a button's drawable came from.
 */
package com.fenlelia.desarrollo.detectordemetales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlelia.desarrollo.detectordemetales.utils.Constants;
import com.fenlelia.desarrollo.detectordemetales.utils.DialogRateApp;
import com.fenlelia.desarrollo.detectordemetales.utils.DialogSubscribe;
import com.fenlelia.desarrollo.detectordemetales.utils.DrawerAdapter;
import com.fenlelia.desarrollo.detectordemetales.utils.DrawerItemClickListener;
import com.fenlelia.desarrollo.detectordemetales.utils.FFT;
import com.fenlelia.desarrollo.detectordemetales.utils.SCAlert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The old screen MainActivity, tested behind the package check through its public handlers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application of the test run. Started intents are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work posted during setup, such as the launches that started() later
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private List<String> started() {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue.
        // Intents without an explicit component are left out of the list.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The layout's button wired by android:onClick, found by its label. */
    public static Button button(View view, String label) {
        // Depth-first search in child order: the first match wins, and null means no button has
        // that label.
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Draws the view and tells whether the pixel at (x, y), in parts of its size, is painted. */
    private static boolean painted(View v, float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        // x and y are fractions scaled to the last pixel index, so 0 and 1 hit the edges. On a
        // view 100 pixels wide, x = 0.55 gives 0.55 * 99 = 54.45 and reads column 54. Any non-zero
        // ARGB value counts as painted.
        return bitmap.getPixel((int) (x * (v.getWidth() - 1)), (int) (y * (v.getHeight() - 1))) != 0;
    }

    private static int image(ImageButton b) {
        // The resource id the current drawable was created from, so tests can compare it with
        // R.drawable ids.
        return shadowOf(b.getDrawable()).getCreatedFromResId();
    }

    /** A sine exactly on FFT bin 100 of 1024 (4306 Hz at 44100 Hz). */
    public static short[] tone() {
        short[] s = new short[2048];
        // 100 full cycles every 1024 samples at amplitude 200, so the tone lands on a single bin.
        for (int i = 0; i < s.length; i++) s[i] = (short) Math.round(200 * Math.sin(2 * Math.PI * 100 * i / 1024));
        return s;
    }

    @Test
    public void launchOpensScAlertFillsDrawerAndFftShowsFrequencyAmplitudeAndDistance() {
        MainActivity a = launch();
        assertTrue(started().contains(SCAlert.class.getName()));
        ListView drawer = a.findViewById(R.id.left_drawer);
        assertTrue(drawer.getAdapter() instanceof DrawerAdapter);
        assertEquals(11, drawer.getAdapter().getCount());
        assertTrue(drawer.getOnItemClickListener() instanceof DrawerItemClickListener);

        // The idle that follows lets any UI update posted by the FFT run before the texts are
        // read.
        new FFT(1024, a, 44100).getFreq(tone());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4.3", text(a, R.id.textViewFrequency));
        assertEquals("102", text(a, R.id.textViewRealAmp)); // peak 200 * 512 / 100 divider / 10
        assertEquals("68", text(a, R.id.textAmp));         // 102 * 100 / 150
    }

    /**
     * NATIVE graphics mode draws real pixels into the bitmap, which painted() needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startPauseMovementPointerAndSensitivityButtons() {
        MainActivity a = launch();
        View root = a.findViewById(R.id.drawer_layout);
        ImageButton work = a.findViewById(R.id.buttonGeneral);
        ImageButton start = a.findViewById(R.id.imageButton5);

        work.performClick(); // not detecting: no change
        assertEquals(R.drawable.button_movement, image(work));
        start.performClick();
        assertEquals(R.drawable.button_pause_n, image(start));
        work.performClick();
        assertEquals(R.drawable.button_pointer, image(work));

        button(root, "-").performClick(); // threshold +1, counted twice by setTextBalans
        a.setTextBalans(77);
        assertEquals("50", text(a, R.id.textAmp)); // (77 - 2) * 100 / 150
        View dial = a.findViewById(R.id.progressLeft), bar = a.findViewById(R.id.progressTest);
        assertTrue(painted(dial, 0.55f, 0.01f) && !painted(dial, 0.45f, 0.01f)); // 90 %: the arc stops short of the top
        assertTrue(painted(bar, 0.5f, 0.6f) && !painted(bar, 0.5f, 0.4f));     // 50 % from the bottom
        // '+' undoes the '-', so the expected 51 is 77 * 100 / 150 with integer division and the
        // threshold back where it started.
        button(root, "+").performClick();
        a.setTextBalans(77);
        assertEquals("51", text(a, R.id.textAmp));

        // Stopping detection resets the distance text to 0 and both buttons to their idle images.
        start.performClick();
        assertEquals("0", text(a, R.id.textAmp));
        assertEquals(R.drawable.button_play_n, image(start));
        assertEquals(R.drawable.button_movement, image(work));
    }

    @Test
    public void balanceAveragesHundredSamplesIntoTheThresholdAndClampsNegativeDistance() {
        MainActivity a = launch();
        // The balance button is found by its localized label, and the target text switches to that
        // label while balancing.
        button(a.findViewById(R.id.drawer_layout), a.getString(R.string.balance)).performClick();
        assertEquals(a.getString(R.string.balance), text(a, R.id.target));
        // 100 samples alternating between 250 and 350 average to 300.
        for (int i = 0; i < 100; i++) a.setTextBalans(i % 2 == 0 ? 250 : 350);
        a.setTextBalans(300); // closes the balance: threshold = mean 300
        assertEquals(a.getString(R.string.target), text(a, R.id.target));
        // (375 - 300) * 100 / 150 = 50.
        a.setTextBalans(375);
        assertEquals("50", text(a, R.id.textAmp));
        a.setTextBalans(0); // -300 -> -200, clamped
        assertEquals("0", text(a, R.id.textAmp));
    }

    @Test
    public void distanceScalesTo150ClampsAt100AndValuesOneToNineLeaveTheText() {
        MainActivity a = launch();
        // 75 * 100 / 150 = 50, while textViewRealAmp shows the raw 75.
        a.setTextBalans(75);
        assertEquals("50", text(a, R.id.textAmp));
        assertEquals("75", text(a, R.id.textViewRealAmp));
        // 1000 * 100 / 150 = 666, which is clamped to 100.
        a.setTextBalans(1000);
        assertEquals("100", text(a, R.id.textAmp));
        // A value from 1 to 9 leaves the distance text at its previous 100 but still updates the
        // raw text. Zero is handled, as the next step shows.
        a.setTextBalans(5);
        assertEquals("100", text(a, R.id.textAmp));
        assertEquals("5", text(a, R.id.textViewRealAmp));
        a.setTextBalans(0);
        assertEquals("0", text(a, R.id.textAmp));

        // commit writes synchronously, so the non-numeric value is in place before data_Analizer
        // reads it and shows the wrong-value toast tagged " Auto balance".
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("editTimeOffset", "x").commit();
        a.data_Analizer(20);
        assertEquals(a.getString(R.string.wrong_value) + " Auto balance", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateDialogFromCountAboveTenUnlessDontShowAndSubscribeAfterStartAlert() {
        // The rate counter is kept in this preferences file under "rateapper" plus the activity's
        // class name, and each launch adds one.
        SharedPreferences p = app.getSharedPreferences(Constants.MY_PREFERENCIAS, 0);
        String count = "rateapper" + MainActivity.class.getName();
        // With the count at 10 and the start alert not yet dismissed, neither dialog opens,
        // although the count still rises to 11.
        p.edit().putInt(count, 10).commit();
        launch();
        List<String> first = started();
        assertFalse(first.contains(DialogRateApp.class.getName()));
        assertFalse(first.contains(DialogSubscribe.class.getName()));
        assertEquals(11, p.getInt(count, 0));

        // Once the start alert is marked as dismissed, a count above ten opens both the rate and
        // the subscribe dialogs.
        p.edit().putBoolean(Constants.DONT_SHOW_ALERT_START, true).commit();
        launch();
        List<String> second = started();
        assertTrue(second.contains(DialogRateApp.class.getName()));
        assertTrue(second.contains(DialogSubscribe.class.getName()));

        // Each dialog's own don't-show flag keeps it closed even though the count stays above ten.
        p.edit().putBoolean("dont_show_rate" + MainActivity.class.getName(), true)
                .putBoolean(Constants.DONT_SHOW_SUBSCRIBE, true).commit();
        launch();
        List<String> third = started();
        assertFalse(third.contains(DialogRateApp.class.getName()));
        assertFalse(third.contains(DialogSubscribe.class.getName()));
    }
}
