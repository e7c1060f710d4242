/*
 * Captures the PCM buffers SineWaveGenerator writes to AudioTrack through Robolectric's audio
 * listener. Each buffer is decoded as interleaved 16-bit little-endian stereo, and zero crossings
 * are counted per channel to find which channel carries the tone and at what frequency. The
 * generator writes from its own thread, so the test waits on a blocking queue. tearDown stops
 * playback and removes the listener so nothing keeps writing into later tests.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/** The tone goes on one channel only, at the requested frequency. */
@RunWith(RobolectricTestRunner.class)
public class SineWaveGeneratorTest {
    private final BlockingQueue<byte[]> written = new ArrayBlockingQueue<>(16);
    /**
     * offer never blocks the writer thread and drops buffers once 16 are queued. The copy guards
     * against the buffer being reused after the callback returns.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.offer(data.clone());
    private SineWaveGenerator generator;

    @After
    public void tearDown() {
        if (generator != null) generator.stopPlay();
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** Plays one buffer (0.5 s of stereo frames) and returns {left, right} zero-crossing counts. */
    private int[] play(String channel, int freq) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // The channel setting is stored before play so the generator picks it up.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sound_channel_key", channel).commit();
        written.clear();
        generator.play(freq, 1);
        byte[] pcm = written.poll(5, TimeUnit.SECONDS);
        assertNotNull("nothing written", pcm);
        // 88200 bytes hold 44100 samples, or 22050 stereo frames, which is the half second
        // described above.
        assertEquals(88200, pcm.length);
        int[] crossings = new int[2];
        int[] peak = new int[2];
        short[] last = new short[2];
        for (int i = 0; i < pcm.length / 2; i++) {
            // The low byte is masked to unsigned and the high byte keeps its sign, which decodes
            // little-endian signed 16-bit.
            short v = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            // Even sample indexes are the left channel and odd ones the right.
            int ch = i % 2;
            // The first frame is skipped because last starts at 0. A 1000 Hz sine crosses zero
            // twice per cycle, so half a second gives 2 * 1000 * 0.5 = 1000 crossings, matching
            // the 1000 ± 10 asserted below.
            if (i >= 2 && (last[ch] < 0) != (v < 0)) crossings[ch]++;
            peak[ch] = Math.max(peak[ch], Math.abs(v));
            last[ch] = v;
        }
        assertTrue(peak[0] == 0 || peak[1] == 0); // one channel stays silent
        return crossings;
    }

    @Test
    public void toneOnLeftForChannel1AndOnRightOtherwise() throws Exception {
        ShadowAudioTrack.addAudioDataListener(listener);
        generator = new SineWaveGenerator(RuntimeEnvironment.getApplication());

        int[] left = play("1", 1000);
        assertEquals(1000, left[0], 10);
        assertEquals(0, left[1]);

        int[] right = play("2", 2000);
        assertEquals(0, right[0]);
        assertEquals(2000, right[1], 20);
    }

    @Test
    public void playingAgainEndsTheEarlierToneThread() throws Exception {
        // The set is concurrent because listeners run on the generator's writer threads.
        Set<Thread> writers = ConcurrentHashMap.newKeySet();
        ShadowAudioTrack.OnAudioDataWrittenListener writer = (track, data, format) -> writers.add(Thread.currentThread());
        ShadowAudioTrack.addAudioDataListener(writer);
        generator = new SineWaveGenerator(RuntimeEnvironment.getApplication());
        // The long second argument keeps the first tone writing while the test waits.
        generator.play(1000, 100000);
        for (long end = System.currentTimeMillis() + 5000; writers.isEmpty() && System.currentTimeMillis() < end; ) Thread.sleep(5);
        generator.play(2000, 100000);
        // After the second play the test waits 50 ms and forgets the writers seen so far. It then
        // records for 300 ms, expecting exactly one thread still writing.
        Thread.sleep(50);
        writers.clear();
        Thread.sleep(300);
        ShadowAudioTrack.removeAudioDataListener(writer);
        assertEquals(1, writers.size());
    }
}
