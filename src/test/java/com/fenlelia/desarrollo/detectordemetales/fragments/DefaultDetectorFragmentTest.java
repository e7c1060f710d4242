/*
 * Tests the magnetometer detector with a shadow sensor. setUp adds the sensor before the activity
 * is built, installs a new fragment through FragmentManager.INSTANCE, idles, and keeps the
 * fragment's binding. field() sends one X, Y, Z event to the registered listeners and idles, so
 * each reading has reached the views before the asserts. The expected readings are the vector
 * length of the three values. The tests cover the alarm colour and vibration, the max and min
 * thresholds set by balance and +/-, the accuracy indicator, the scrolling graph, threshold
 * persistence through the model, and sensor and timer lifecycles.
 */
package com.fenlelia.desarrollo.detectordemetales.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.databinding.FragmentMainBinding;
import com.fenlelia.desarrollo.detectordemetales.main.MainActivity;
import com.fenlelia.desarrollo.detectordemetales.main.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;

import java.util.HashSet;
import java.util.Set;

/** The magnetometer detector, set behind the package check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DefaultDetectorFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DefaultDetectorFragment fragment;
    private FragmentMainBinding b;
    private SensorManager sensors;
    /**
     * A sensor created this way is unknown to the SensorManager shadow until addSensor registers
     * it.
     */
    private final Sensor magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the activity is built, so the fragment finds a magnetometer
        // when it registers its listener.
        shadowOf(sensors).addSensor(magnet);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        fragment = DefaultDetectorFragment.newInstance();
        FragmentManager.INSTANCE.setFragment(fragment, activity);
        idle();
        // The binding is read after idling, once the fragment transaction has created the view.
        b = fragment.getBinding();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only listeners registered at that moment receive the event.
     */
    private void field(float x, float y, float z) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(magnet, new float[]{x, y, z}).build());
        idle();
    }

    private ShadowVibrator vibrator() {
        return shadowOf(activity.getSystemService(Vibrator.class));
    }

    private int color(int res) {
        return ContextCompat.getColor(activity, res);
    }

    private void click(View v) {
        v.performClick();
        idle();
    }

    @Test
    public void fieldStrengthIsShownAndAlarmsOutsideThresholds() {
        field(30, 40, 0);
        // sqrt(30² + 40²) = 50, which lies inside the default bounds of 15 and 150, so the text
        // stays in the theme colour and the phone does not vibrate.
        assertEquals("50", b.tvTarget.getText().toString());
        assertEquals(50, b.pBarTarget.getProgress());
        assertEquals(50, b.pBarSens.getProgress());
        assertEquals(color(R.color.white_theme), b.tvTarget.getCurrentTextColor());
        assertFalse(vibrator().isVibrating());

        field(2000, 0, 0);
        // A length of 2000 is shown as 999 while the bar stops at 200. Being above max, it turns
        // the text red and starts a 500 ms vibration.
        assertEquals("999", b.tvTarget.getText().toString());
        assertEquals(200, b.pBarTarget.getProgress());
        assertEquals(color(R.color.red), b.tvTarget.getCurrentTextColor());
        assertTrue(vibrator().isVibrating());
        assertEquals(500, vibrator().getMilliseconds());
    }

    @Test
    public void alarmBoundsAreStrictlyAboveMaxOrBelowMin() {
        assertEquals("150", b.tvAmp.getText().toString());
        assertEquals("15", b.tvFreq.getText().toString());
        // Only readings strictly above max or strictly below min raise the alarm: 150 and 15 stay
        // white, while 151 and 14 turn red.
        int[][] cases = {{150, R.color.white_theme}, {151, R.color.red}, {15, R.color.white_theme}, {14, R.color.red}};
        for (int[] c : cases) {
            field(c[0], 0, 0);
            assertEquals("reading " + c[0], color(c[1]), b.tvTarget.getCurrentTextColor());
        }
    }

    @Test
    public void accuracyIndicatorAndCalibrationDialog() {
        // Low and medium accuracy show coloured text along with the calibrate button, and high
        // accuracy hides the button again.
        fragment.onAccuracyChanged(magnet, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        assertEquals(activity.getString(R.string.sensor_accuracy_low), b.tvAccuracy.getText().toString());
        assertEquals(Color.RED, b.tvAccuracy.getCurrentTextColor());
        assertEquals(View.VISIBLE, b.bCalibrar.getVisibility());
        fragment.onAccuracyChanged(magnet, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
        assertEquals(activity.getString(R.string.sensor_accuracy_medium), b.tvAccuracy.getText().toString());
        assertEquals(Color.YELLOW, b.tvAccuracy.getCurrentTextColor());
        assertEquals(View.VISIBLE, b.bCalibrar.getVisibility());

        click(b.bCalibrar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Drawable gif = ((ImageView) dialog.findViewById(R.id.imGig)).getDrawable();
        assertNotNull(gif);
        // A positive intrinsic size shows that the animation drawable was actually loaded.
        assertTrue(gif.getIntrinsicWidth() > 0 && gif.getIntrinsicHeight() > 0);
        click(dialog.findViewById(R.id.bOk));
        assertFalse(dialog.isShowing());

        fragment.onAccuracyChanged(magnet, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        assertEquals(activity.getString(R.string.sensor_accuracy_high), b.tvAccuracy.getText().toString());
        assertEquals(color(R.color.blue_light), b.tvAccuracy.getCurrentTextColor());
        assertEquals(View.GONE, b.bCalibrar.getVisibility());
    }

    @Test
    public void balanceButtonAndTappedValueAdjustedWithPlusMinus() {
        field(30, 40, 0);
        click(b.bP); // nothing selected: max = reading + 10
        assertEquals("60", b.tvAmp.getText().toString());

        click(b.bMas); // nothing selected: +/- do nothing
        assertEquals("60", b.tvAmp.getText().toString());
        // Tapping tvAmp selects max, and then +, +, - gives 60 + 2 - 1 = 61.
        click(b.tvAmp);
        click(b.bMas);
        click(b.bMas);
        click(b.bMen);
        assertEquals("61", b.tvAmp.getText().toString());

        click(b.tvFreq); // select min, the balance button gives it the reading
        field(20, 0, 0);
        click(b.bP);
        // Balance writes the reading of 20 into the selected min, and max keeps its 61.
        assertEquals("20", b.tvFreq.getText().toString());
        assertEquals("61", b.tvAmp.getText().toString());
    }

    @Test
    public void plusMinusClampTo1And200AndLeaveOutsideValues() {
        click(b.tvAmp);
        // 60 steps up from 150 stop at 200.
        for (int i = 0; i < 60; i++) click(b.bMas);
        assertEquals("200", b.tvAmp.getText().toString());
        click(b.tvAmp); // deselect

        click(b.tvFreq);
        // 20 steps down from 15 stop at 1.
        for (int i = 0; i < 20; i++) click(b.bMen);
        assertEquals("1", b.tvFreq.getText().toString());
        click(b.tvFreq);

        field(250, 0, 0); // a value above 200 set by balance is left as it is
        click(b.tvAmp);
        click(b.bP);
        click(b.tvAmp);
        click(b.bMen);
        assertEquals("250", b.tvAmp.getText().toString());
        click(b.tvAmp);

        field(0, 0, 0); // and so is 0
        click(b.tvFreq);
        click(b.bP);
        click(b.tvFreq);
        click(b.bMas);
        assertEquals("0", b.tvFreq.getText().toString());
    }

    @Test
    public void scrollingGraphAndPause() {
        // The graph array has one sample per column of the canvas, so its length equals the view
        // width.
        float[] graph = fragment.getCanvasArray();
        assertNotNull(graph);
        int w = b.canvasView.getWidth();
        assertTrue(w > 0);
        assertEquals(w, graph.length);

        field(30, 40, 0);
        field(70, 0, 0);
        // The newest reading goes into the last slot, and each new reading moves the older ones
        // left.
        assertEquals(70f, graph[w - 1], 0f);
        assertEquals(50f, graph[w - 3], 0f); // the older sample moved one column left
        assertEquals("X = 70.0 Y = 0.0 Z = 0.0", b.tvXyz.getText().toString());

        // While paused, the reading text still updates, but the graph and the X/Y/Z text keep
        // their last values.
        click(b.bS);
        field(0, 90, 0);
        assertEquals("90", b.tvTarget.getText().toString());
        assertEquals(70f, graph[w - 1], 0f);
        assertEquals("X = 70.0 Y = 0.0 Z = 0.0", b.tvXyz.getText().toString());

        // A second tap on bS resumes, and the next reading reaches the graph again.
        click(b.bS);
        field(0, 90, 0);
        assertEquals(90f, graph[w - 1], 0f);
    }

    @Test
    public void thresholdsKeptInModelAcrossSettingsAndBack() {
        field(30, 40, 0);
        // Balance sets max to 50 + 10 = 60, and the model still holds it as a string after
        // switching to settings.
        click(b.bP);
        FragmentManager.INSTANCE.setFragment(new SettingsFragment(), activity);
        idle();
        assertEquals("60", activity.getModel().getMaxValue());
        assertEquals("15", activity.getModel().getMinValue());
        // Going back creates a new detector fragment, which takes 60 from the model rather than
        // from the old view.
        activity.onBackPressed();
        idle();
        DefaultDetectorFragment next = (DefaultDetectorFragment) FragmentManager.INSTANCE.getCurrentFrag();
        assertEquals("60", next.getBinding().tvAmp.getText().toString());
    }

    @Test
    public void magnetometerStopsWhilePausedAndSelectionTimerEndsWithTheDetector() throws Exception {
        // Pausing unregisters the fragment as a sensor listener, and resuming registers it again.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(fragment));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener(fragment));

        // Comparing live "MyTimer" threads before and after the tap isolates the one timer the
        // selection started.
        Set<Thread> before = timers();
        click(b.tvAmp); // selecting a value starts its idle timer
        Set<Thread> started = timers();
        started.removeAll(before);
        assertEquals(1, started.size());
        // Replacing the detector must stop that timer, and join waits up to 2 seconds for it to
        // end.
        FragmentManager.INSTANCE.setFragment(DefaultDetectorFragment.newInstance(), activity);
        idle();
        Thread timer = started.iterator().next();
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        // Only live threads with that exact name are counted.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("MyTimer") && t.isAlive()) timers.add(t);
        return timers;
    }

    @Test
    public void menuButtonOpensDrawer() {
        assertFalse(activity.getBinding().drawerLayout.isDrawerOpen(GravityCompat.START));
        DrawerLayout drawer = activity.getBinding().drawerLayout;
        click(b.bM);
        MainActivityTest.settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }
}
