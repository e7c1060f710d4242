/*
 * Robolectric tests of MainActivity2, which runs detection itself rather than through fragments.
 * They check its launch state: the battery text, the SCAlert activity it starts and an 11-item
 * drawer. They check that FFT2 results and recorded samples reach its text views, bars and
 * waveform canvas. The rest exercise updateMain directly: how amplitude becomes the distance bar,
 * the 0 to 9 limits of the sensitivity offset, and manual balance as the mean of 100 samples.
 */
package com.fenlelia.desarrollo.detectordemetales.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlelia.desarrollo.detectordemetales.MainActivityTest;
import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.customview.CanvasView;
import com.fenlelia.desarrollo.detectordemetales.utils.DrawerItemClickListener2;
import com.fenlelia.desarrollo.detectordemetales.utils.FFT2;
import com.fenlelia.desarrollo.detectordemetales.utils.SCAlert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

/** The old screen MainActivity2; with `origin` false every sample also feeds manualBalance. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    /**
     * The battery broadcast is sent to this application, and started activities are read from its
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, and idle() then runs
     * what it posted.
     */
    private static MainActivity2 launch() {
        MainActivity2 a = Robolectric.buildActivity(MainActivity2.class).setup().get();
        idle();
        return a;
    }

    private static String text(MainActivity2 a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int bar(MainActivity2 a, int id) {
        return ((ProgressBar) a.findViewById(id)).getProgress();
    }

    /**
     * Finds each button by its label under the drawer layout and clicks it. The looper is not
     * drained, so the asserts rely on the clicks taking effect at once.
     */
    private static void press(MainActivity2 a, String label, int times) {
        for (int i = 0; i < times; i++) MainActivityTest.button(a.findViewById(R.id.drawer_layout), label).performClick();
    }

    @Test
    public void launchShowsBatteryOpensScAlertAndFft2ShowsFrequencyAmplitudeAndDistance() {
        // The sticky level-42 battery broadcast is in place before launch, so the activity can
        // read it as it starts.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        MainActivity2 a = launch();
        assertEquals("Bat - 42%", text(a, R.id.textBat));
        // Launch also starts SCAlert, which is read back as the next started activity.
        assertEquals(SCAlert.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ListView drawer = a.findViewById(R.id.left_drawer);
        assertEquals(11, drawer.getAdapter().getCount());
        assertTrue(drawer.getOnItemClickListener() instanceof DrawerItemClickListener2);

        // A 1024-point FFT2 at 44100 Hz reports to the activity, and idle() runs anything it
        // posted before the views are read.
        new FFT2(1024, a, 44100).getFreq(MainActivityTest.tone());
        idle();
        assertEquals("4.3", text(a, R.id.textViewFrequency));
        assertEquals("102", text(a, R.id.textViewRealAmp));
        assertEquals(68, bar(a, R.id.pBarTarget)); // 102 * 100 / 150
        assertEquals(1, bar(a, R.id.pBarSens));    // the sample went into the balance count
    }

    @Test
    public void recordedSamplesAreDrawnOnTheWaveformCanvas() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every recorder's source fills each read with a sine of peak 8000 and a period of 16
        // samples, then pauses 5 ms.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) buf[offset + i] = (short) Math.round(8000 * Math.sin(2 * Math.PI * i / 16));
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 a = controller.get();
        CanvasView canvas = a.findViewById(R.id.canvasView2);
        RectF bounds = new RectF();
        // Polls for up to five seconds until the waveform path has height, draining the looper so
        // the reading thread's updates are drawn.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && bounds.height() == 0; ) {
            Thread.sleep(10);
            idle();
            canvas.getMPath().computeBounds(bounds, true);
        }
        controller.pause().stop().destroy(); // releases the recorder, which ends the reading thread
        // The short sleep and idle let the reading thread stop and its last posted updates run
        // before the asserts.
        Thread.sleep(50);
        idle();
        assertTrue(canvas.getWidth() > 0);
        assertEquals(200, bounds.height(), 2);  // 8000 / 80 either side of the centre
        assertEquals(canvas.getHeight() / 2f, bounds.centerY(), 2);
        assertEquals("2.8", text(a, R.id.textViewFrequency)); // 44100 / 16 Hz
    }

    @Test
    public void manualBalanceAveragesTheSamplesIntoTheThreshold() {
        MainActivity2 a = launch();
        // Starts a manual balance from the drawer, so the next 100 samples are averaged into the
        // threshold.
        press(a, a.getString(R.string.manual_balance), 1);
        // Alternating 50 and 70 averages 60. The sensitivity bar and textAmp both count up to 100
        // as the samples fill the balance.
        for (int i = 0; i < 100; i++) a.updateMain(i % 2 == 0 ? 50 : 70);
        assertEquals(100, bar(a, R.id.pBarSens));
        assertEquals("100", text(a, R.id.textAmp));
        a.updateMain(60); // closes the balance: threshold = mean 60
        // Once the balance closes, the target view shows the target string.
        assertEquals(a.getString(R.string.target), text(a, R.id.target));
        a.updateMain(135);
        assertEquals(50, bar(a, R.id.pBarTarget)); // (135 - 60) * 100 / 150
        // With origin false the next round starts at once; it averages only its own 100 samples.
        for (int i = 0; i < 100; i++) a.updateMain(135);
        // All samples of the second round are 135, so its threshold is 135 and 210 lies 75 above
        // it.
        a.updateMain(210);
        assertEquals(50, bar(a, R.id.pBarTarget)); // (210 - 135) * 100 / 150
    }

    @Test
    public void distanceBarScalingAndSensitivityOffsetLimits() {
        MainActivity2 a = launch();
        // With threshold and offset at 0, 75 * 100 / 150 = 50. 1000 gives 666, which is clamped to
        // 100.
        a.updateMain(75);
        assertEquals(50, bar(a, R.id.pBarTarget));
        a.updateMain(1000);
        assertEquals(100, bar(a, R.id.pBarTarget));
        a.updateMain(5); // 1..9 reach the bar unscaled
        assertEquals(5, bar(a, R.id.pBarTarget));
        assertEquals("5", text(a, R.id.textViewRealAmp));

        // A fresh activity is used so that the last amplitude, which the buttons copy into the
        // threshold, is still 0 at the first press.
        MainActivity2 b = launch();
        press(b, "+", 1);
        // At offset 0 the bar shows 100, and a press of + cannot lower the offset further.
        assertEquals(100, bar(b, R.id.pBarSens));
        press(b, "-", 10); // offset stops at 9, bar 10
        assertEquals(10, bar(b, R.id.pBarSens));
        b.updateMain(93);
        assertEquals(50, bar(b, R.id.pBarTarget)); // 93 - (0 + 9) - 9 = 75
        press(b, "+", 12); // offset floors at 0; threshold = last amplitude 93
        assertEquals(100, bar(b, R.id.pBarSens));
        b.updateMain(168);
        assertEquals(50, bar(b, R.id.pBarTarget)); // 168 - 93 - 0 = 75
    }
}
