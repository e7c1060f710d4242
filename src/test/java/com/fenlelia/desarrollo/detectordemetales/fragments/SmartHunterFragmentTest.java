/*
 * Robolectric tests of SmartHunterFragment running inside MainActivity on a 360 by 640 dp screen.
 * start() can grant the microphone, sets up the activity, installs the fragment through
 * FragmentManager and keeps its view binding. tearDown destroys the activity and clears the fake
 * audio source so nothing carries into the next test. Some tests feed a synthetic sine through
 * ShadowAudioRecord and poll the main looper until the reading thread updates the views. Others
 * skip the recorder and push amplitude and frequency pairs into onReceived to check the threshold,
 * distance scaling, sensitivity offset and manual balance.
 */
package com.fenlelia.desarrollo.detectordemetales.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.databinding.FragmentMainBinding;
import com.fenlelia.desarrollo.detectordemetales.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The audio detector, set behind the package check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SmartHunterFragmentTest {
    /**
     * Set by start(). controller stays null in a test that never calls start(), which tearDown
     * checks before destroying.
     */
    private ActivityController<MainActivity> controller;
    private SmartHunterFragment fragment;
    private FragmentMainBinding b;

    /**
     * The grant must come before setup. In the denied test the RECORD_AUDIO request is already
     * pending right after start(false), so the check happens while the fragment is installed.
     */
    private void start(boolean micGranted) {
        if (micGranted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = SmartHunterFragment.newInstance();
        FragmentManager.INSTANCE.setFragment(fragment, controller.get());
        // Runs the posted fragment transaction so the view and its binding exist when they are
        // read next.
        idle();
        b = fragment.getBinding();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy(); // releases recorder and tone
        idle();
        // Removes the sine source provider installed by microphone(), so later tests get
        // Robolectric's default audio source.
        ShadowAudioRecord.clearSource();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to five seconds, sleeping 5 ms and draining the main looper each round, so
     * results posted from the audio thread reach the views. The final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void click(View v) {
        v.performClick();
        idle();
    }

    private void amplitude(int amp) {
        // Index 0 carries the amplitude and index 1 the frequency, as the first asserts of the
        // threshold test show. Here the frequency is 0.
        fragment.onReceived(new int[]{amp, 0});
        idle();
    }

    private boolean vibrating() {
        // Reads the shadow of the activity's Vibrator service, which a detection is expected to
        // start.
        return shadowOf(controller.get().getSystemService(Vibrator.class)).isVibrating();
    }

    private static String text(android.widget.TextView v) {
        return v.getText().toString();
    }

    @Test
    public void deniedMicrophoneShowsToast() {
        start(false);
        // start(false) leaves the RECORD_AUDIO request pending. Answering it with a denial must
        // produce the permission toast.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(controller.get().getString(R.string.permission), ShadowToast.getTextOfLatestToast());
    }

    /** The microphone hears bin 50 of the 1024-point FFT at 44100 Hz (2153 Hz); each recorder that reads is kept. */
    private static void microphone(Set<AudioRecord> records) {
        // Every AudioRecord the provider is asked for is added to the set. Its source fills each
        // read with a sine of peak 1010 that completes 50 cycles in 1024 samples.
        ShadowAudioRecord.setSourceProvider(record -> {
            records.add(record);
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] buf, int off, int size, boolean blocking) {
                    // Each read restarts the sine at phase 0 from the start of its chunk, so the
                    // wave is the same whatever the offset or size.
                    for (int i = 0; i < size; i++) buf[off + i] = (short) Math.round(1010 * Math.sin(2 * Math.PI * 50 * i / 1024));
                    // The short pause keeps the background reader from looping without a break
                    // while the test polls.
                    try { Thread.sleep(2); } catch (InterruptedException ignored) { }
                    return size;
                }
            };
        });
    }

    @Test
    public void recordsToneDetectsAndPlaysInternalGenerator() throws Exception {
        // amplitude 1010 -> 1010*512/100/10 = 517
        microphone(ConcurrentHashMap.newKeySet());
        // Holds the last AudioTrack that had data written. It stays null until the internal
        // generator writes its first tone data.
        AtomicReference<AudioTrack> track = new AtomicReference<>();
        ShadowAudioTrack.OnAudioDataWrittenListener played = (t, data, format) -> track.set(t);
        ShadowAudioTrack.addAudioDataListener(played);
        // internal_gen is enabled before start, so a tone is expected to play through AudioTrack
        // once detection starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("internal_gen", true).commit();
        start(true);

        // Bin 50 gives 50 * 44100 / 1024 = 2153.3 Hz, shown rounded. The frequency appears even
        // before detection starts.
        waitFor(() -> text(b.tvFreq).equals("2153"));
        assertEquals("0", text(b.tvAmp)); // not detecting yet
        RectF wave = new RectF();
        // A path with both width and height shows that the recorded samples reached the canvas.
        b.canvasView.getMPath().computeBounds(wave, true);
        assertTrue(wave.width() > 0 && wave.height() > 0);
        click(b.bP); // pinpointer only while detecting
        assertEquals(R.drawable.pinpointer_bg_normal, shadowOf(b.bP.getBackground()).getCreatedFromResId());
        // No tone data was written, because the generator only plays while detecting.
        assertNull(track.get());

        // After starting, 517 exceeds the zero threshold: 517 * 100 / 150 = 344, clamped to 100.
        // So the target is full, the vibrator runs and the generator plays.
        click(b.bS);
        waitFor(() -> text(b.tvAmp).equals("517"));
        waitFor(() -> track.get() != null && track.get().getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
        assertEquals("100", text(b.tvTarget));
        assertEquals(100, b.pBarTarget.getProgress());
        assertTrue(vibrating());
        // While detecting, the pinpointer button switches to its active background.
        click(b.bP);
        assertEquals(R.drawable.pinpointer_bg_act, shadowOf(b.bP.getBackground()).getCreatedFromResId());

        click(b.bS); // pause: detector resets, tone stops
        assertEquals("0", text(b.tvTarget));
        assertEquals(R.drawable.pinpointer_bg_normal, shadowOf(b.bP.getBackground()).getCreatedFromResId());
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.get().getPlayState());
        // The listener was registered statically on ShadowAudioTrack, so it is removed to keep it
        // out of later tests.
        ShadowAudioTrack.removeAudioDataListener(played);
    }

    @Test
    @Config(qualifiers = "w3000dp-h400dp-xxxhdpi")
    public void waveformOnCanvasWiderThanTheBufferDrawsEachSample() throws Exception {
        // The 3000 dp xxxhdpi canvas has more pixels than one buffer has samples, so each sample
        // gets its own x position. 11025 samples starting at x 0 span a width of 11024.
        microphone(ConcurrentHashMap.newKeySet());
        start(true);
        RectF wave = new RectF();
        waitFor(() -> {
            b.canvasView.getMPath().computeBounds(wave, true);
            return wave.width() > 0;
        });
        assertTrue(b.canvasView.getWidth() > 11025); // Robolectric's minimum buffer: 11025 samples
        assertEquals(11024, wave.width(), 1);
    }

    @Test
    public void recreatedViewReleasesTheRecorderOfTheOldOne() throws Exception {
        // Collects every AudioRecord given a source, so the first recorder can be told apart from
        // the one made after the view is recreated.
        Set<AudioRecord> records = ConcurrentHashMap.newKeySet();
        microphone(records);
        start(true);
        waitFor(() -> records.size() == 1);
        AudioRecord first = records.iterator().next();
        androidx.fragment.app.FragmentManager manager = controller.get().getSupportFragmentManager();
        manager.beginTransaction().detach(fragment).commitNow(); // the view goes, the fragment stays
        manager.beginTransaction().attach(fragment).commitNow();
        // Detaching the view must have released the first recorder, leaving it uninitialized.
        // Reattaching then builds a second recorder.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, first.getState());
        waitFor(() -> records.size() == 2);
    }

    @Test
    public void detectionThresholdDistanceScalingAndClamping() {
        start(false); // no recorder: amplitudes come only from the FFT callback below
        // Before bS is pressed, the frequency from index 1 is shown but the amplitude is dropped.
        fragment.onReceived(new int[]{75, 300});
        idle();
        assertEquals("300", text(b.tvFreq));
        assertEquals("0", text(b.tvAmp)); // ignored while not started

        // From here the threshold and the offset are both 0, so the target is amplitude * 100 /
        // 150, capped at 100.
        click(b.bS);
        amplitude(0);
        assertFalse(vibrating()); // not above the threshold 0
        amplitude(75);
        assertEquals("75", text(b.tvAmp));
        assertEquals("50", text(b.tvTarget)); // 75 * 100 / 150
        assertEquals(50, b.pBarTarget.getProgress());
        assertTrue(vibrating());
        amplitude(160); // 106 is clamped
        assertEquals("100", text(b.tvTarget));

        click(b.bMen); // threshold = last amplitude 160 + offset 1
        amplitude(100); // 100 - 161 - 1 < 0
        assertEquals("0", text(b.tvTarget));
        assertEquals(0, b.pBarTarget.getProgress());
        amplitude(166); // balance 4: only the bar moves
        assertEquals(4, b.pBarTarget.getProgress());
        assertEquals("0", text(b.tvTarget));
    }

    @Test
    public void sensitivityOffsetLimits() {
        start(false);
        click(b.bMas); // offset cannot go below 0
        // The sensitivity bar reads 100 at offset 0 and drops 10 per step, so nine presses of bMen
        // give offset 9 and bar 10.
        assertEquals(100, b.pBarSens.getProgress());
        for (int i = 0; i < 9; i++) click(b.bMen);
        assertEquals(10, b.pBarSens.getProgress());
        click(b.bMen); // the offset stays at the limit 9
        assertEquals(10, b.pBarSens.getProgress());
        click(b.bMas);
        assertEquals(20, b.pBarSens.getProgress());
    }

    @Test
    public void manualBalanceAveragesHundredSamples() {
        start(false);
        click(b.bS);
        // tvXyz starts a manual balance of 100 amplitudes. The sensitivity bar counts them and
        // reaches 100 when the balance is full.
        click(b.tvXyz);
        // Fifty samples of 100 and fifty of 200 sum to 15000.
        for (int i = 0; i < 100; i++) amplitude(i % 2 == 0 ? 100 : 200);
        assertEquals(100, b.pBarSens.getProgress());
        assertFalse(vibrating()); // no detection while balancing
        amplitude(150); // closes the balance: threshold = 15000 / 100 = 150
        assertFalse(vibrating());
        amplitude(225);
        assertEquals("50", text(b.tvTarget)); // (225 - 150) * 100 / 150
        assertTrue(vibrating());
    }
}
