/*
 * Feeds pure sine tones through FFT2 and the older FFT and checks four things: the peak bin
 * converted to Hz, the spectrum magnitude, the amplitude value after scaling, and the effect of
 * the rx_divider_key string in default shared preferences. FFT2 passes {amplitude, frequency} to a
 * callback and reads the divider through MainViewModel. FFT writes its results into the text views
 * of a MainActivity instead. Robolectric gives each test a fresh application, so the divider set
 * in the first test does not carry into the second.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.fenlelia.desarrollo.detectordemetales.MainActivity;
import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.utils_update.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FFT rules: peak bin to Hz, amplitude scaling and the rx_divider_key divider (FFT2 and the old FFT). */
@RunWith(RobolectricTestRunner.class)
public class FftTest {
    /**
     * One bin spans 44100 / 1024 ≈ 43.07 Hz.
     */
    private static final int N = 1024, RATE = 44100;

    /** 2048 samples of a tone of the given amplitude exactly on FFT bin {@code bin}. */
    private static short[] tone(int bin, double amp) {
        short[] s = new short[2 * N];
        // An integer bin gives a whole number of cycles in every N samples, so all the energy
        // lands in that one bin.
        for (int i = 0; i < s.length; i++) s[i] = (short) Math.round(amp * Math.sin(2 * Math.PI * bin * i / N));
        return s;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void fft2ReportsPeakFrequencyAndScaledAmplitude() {
        MainViewModel model = new MainViewModel();
        model.setDefPrefs(prefs());
        // A one-element array lets the lambda store the latest result, since a captured local must
        // be effectively final.
        int[][] got = new int[1][];
        FFT2 fft = new FFT2(N, list -> got[0] = list, RATE, model);

        // bin 50 -> 50 * 44100 / 1024 = 2153 Hz; peak 1010 * 512 / 100 = 5171 -> /10 above 10 = 517
        double[] spectrum = fft.getFreq(tone(50, 1010));
        assertArrayEquals(new int[]{517, 2153}, got[0]);
        assertEquals(5171.2, spectrum[50], 0.5);

        // 100 * 44100 / 1024 = 4306.6, and the reported frequency is cut down to 4306, just as
        // 2153.3 became 2153.
        fft.getFreq(tone(100, 1010)); // 4306 Hz
        assertEquals(4306, got[0][1]);

        prefs().edit().putString("rx_divider_key", "1000").commit(); // 517.1 -> 51
        fft.getFreq(tone(50, 1010));
        assertEquals(51, got[0][0]);
        prefs().edit().putString("rx_divider_key", "60000").commit(); // 8.6 is not above 10: kept
        fft.getFreq(tone(50, 1010));
        // 8.6 is truncated to 8, not rounded.
        assertEquals(8, got[0][0]);

        // An all-zero buffer yields 0 for both frequency and amplitude.
        fft.getFreq(new short[2 * N]); // silence: 0 Hz, amplitude 0
        assertArrayEquals(new int[]{0, 0}, got[0]);
    }

    @Test
    public void oldFftShowsPeakFrequencyInKhzAndAmplitudeOnRootScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FFT fft = new FFT(N, activity, RATE);

        double[] spectrum = fft.getFreq(tone(100, 1010));
        // The text views are updated through the main looper, so it is run before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5171.2, spectrum[100], 0.5);
        // 4306 Hz is shown as 4.3 kHz. Swapping the comma keeps the check valid under locales that
        // use a decimal comma.
        assertEquals("4.3", activity.getTextFreq().getText().toString().replace(',', '.'));
        assertEquals("517", ((TextView) activity.findViewById(R.id.textViewRealAmp)).getText().toString());

        prefs().edit().putString("rx_divider_key", "1000").commit();
        fft.getFreq(tone(50, 1010));
        shadowOf(Looper.getMainLooper()).idle();
        // 2153 Hz is shown rounded as 2.2, and the divider of 1000 gives the same 51 as with FFT2.
        assertEquals("2.2", activity.getTextFreq().getText().toString().replace(',', '.'));
        assertEquals("51", ((TextView) activity.findViewById(R.id.textViewRealAmp)).getText().toString());
    }
}
