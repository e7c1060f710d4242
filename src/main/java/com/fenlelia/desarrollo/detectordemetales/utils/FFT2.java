package com.fenlelia.desarrollo.detectordemetales.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenlelia.desarrollo.detectordemetales.main.MainActivity2;
import com.fenlelia.desarrollo.detectordemetales.utils_update.MainViewModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Radix-2 FFT of fixed length n. getFreq reports amplitude and peak frequency to MainActivity2, or
 * to the Callback it was built with.
 */
public class FFT2 {
    /**
     * Receives {amplitude, peak frequency in Hz} from getFreq, on the thread that called it.
     */
    public interface Callback {
        void onReceived(int[] list);
    }

    private Callback callback;
    private int n, m;
    private List<Integer> maxPickesArray = new ArrayList();
    // Lookup tables.  Only need to recompute when size of FFT changes.
    private double[] cos;
    private double[] sin;
    private MainActivity2 mainActivity2;
    private int max_pick = 0;
    private int max_magnitude_media;
    private int max_pick_count = 0;
    private int anchur_count = 0;
    private boolean isWaveForm = false;
    final short[] positiveArrayForm = new short[500];
    final short[] negativeArrayForm = new short[500];
    private int ampValueClear = 0, ampValueClearTemp = 0;
    private int index_max_discrim = 0;
    private int sampleRate = 0;
    private SharedPreferences def_pref;

    public FFT2(int n, MainActivity2 mainActivity2, int sampleRate) {
        this(n, sampleRate, PreferenceManager.getDefaultSharedPreferences(mainActivity2));
        this.mainActivity2 = mainActivity2;
    }

    /**
     * The divider is read from the model's default preferences.
     */
    public FFT2(int n, Callback callback, int sampleRate, MainViewModel model) {
        this(n, sampleRate, model.getDefPrefs());
        this.callback = callback;
    }

    private FFT2(int n, int sampleRate, SharedPreferences def_pref) {
        this.def_pref = def_pref;
        this.n = n;
        // Truncated log2 of n. For example, n = 2048 gives m = 11, and any non-power of two fails
        // the check below.
        this.m = (int) (Math.log(n) / Math.log(2));
        this.sampleRate = sampleRate;

        // Make sure n is a power of 2
        if (n != (1 << m))
            throw new RuntimeException("FFT length must be power of 2");

        // precompute tables
        cos = new double[n / 2];
        sin = new double[n / 2];

        // Forward-transform twiddles e^(-2πik/n). Only k < n/2 is ever indexed.
        for (int i = 0; i < n / 2; i++) {
            cos[i] = Math.cos(-2 * Math.PI * i / n);
            sin[i] = Math.sin(-2 * Math.PI * i / n);
        }
    }

    /***************************************************************
     * fft: in-place radix-2 DIT DFT of a complex input
     * <p>
     * input:
     * m: order of FFT
     * n: length of FFT: n = 2**m
     * <p>
     * input/output
     * x: double array of length n with real part of data
     * y: double array of length n with imag part of data
     ****************************************************************/
    private void fft(double[] x, double[] y) {

        // Bit-reverse
        int j = 0;
        int n2 = n / 2;
        // Bit-reversal reorder so the butterflies below can run in place. 0 and n-1 map to
        // themselves and are skipped.
        for (int i = 1; i < n - 1; i++) {
            int n1 = n2;
            while (j >= n1) {
                j = j - n1;
                n1 = n1 / 2;
            }
            j = j + n1;

            // Swapping only when i < j exchanges each pair exactly once.
            if (i < j) {
                double t1 = x[i];
                x[i] = x[j];
                x[j] = t1;
                t1 = y[i];
                y[i] = y[j];
                y[j] = t1;
            }
        }

        // FFT
        int n1 = 0;
        n2 = 1;

        for (int i = 0; i < m; i++) {
            n1 = n2;
            n2 = n2 + n2;
            int a = 0;

            for (j = 0; j < n1; j++) {
                double c = cos[a];
                double s = sin[a];
                // Table stride n/n2 per stage. For n = 8, stage 0 steps by 4, stage 1 by 2 and
                // stage 2 by 1.
                a += 1 << (m - i - 1);

                for (int k = j; k < n; k = k + n2) {
                    double t1 = c * x[k + n1] - s * y[k + n1];
                    double t2 = s * x[k + n1] + c * y[k + n1];
                    x[k + n1] = x[k] - t1;
                    y[k + n1] = y[k] - t2;
                    x[k] = x[k] + t1;
                    y[k] = y[k] + t2;
                }
            }
        }
    }

    /**
     * Zero-pads short input and truncates long input to n. Only the first n/2 magnitudes are
     * searched for the peak.
     */
    public double[] getFreq(final short[] data) {

        double[] TRANSFORMED_SAMPLE = new double[n];

        double[] XReal = new double[n];
        double[] XImag = new double[n];

        // get real and imaginary array data
        for (int x = 0; x < n; x++) {
            if (x < data.length)
                XReal[x] = data[x];
            else
                XReal[x] = 0;

            XImag[x] = 0;
        }

        // calculate FFT for current audio data
        fft(XReal, XImag);

        // magnitudes scaled down by the configured divider
        for (int i = 0; i < n; ++i) {
            double mult = Math.sqrt((XReal[i] * XReal[i]) + (XImag[i] * XImag[i]));
            // Parsed per bin. Non-integer text throws NumberFormatException, and "0" makes every
            // magnitude Infinity or NaN.
            double drep =Integer.parseInt(def_pref.getString("rx_divider_key","100"));
            TRANSFORMED_SAMPLE[i] = (mult / drep);
        }

        double max = 0;
        double min = 0;
        int maxIndex = 0;
        int x = 0;
        // The upper half of a real signal's spectrum mirrors the lower half.
        for (x = 0; x < TRANSFORMED_SAMPLE.length / 2; x++) {
            // find the maximum magnitude (this will be the fundamental frequency)
            if (TRANSFORMED_SAMPLE[x] > max) {
                max = TRANSFORMED_SAMPLE[x];
                maxIndex = x;
            }

            if (TRANSFORMED_SAMPLE[x] < min)
                min = TRANSFORMED_SAMPLE[x];
        }
        // Example: bin 50 with n = 1024 and 44100 Hz gives 2153 Hz.
        final int freq = (int) ((maxIndex / (double) n) * sampleRate);

        // For example, a peak of 250 is reported as 25, and 10 or less is reported unchanged.
        final int finalAmpLimpia = (int) max > 10 ? (int) max / 10 : (int)max;
        // Jumps up to a new peak, drops by 1 per call, and resets when more than 50 above the
        // peak.
        if (max_magnitude_media < max || max_magnitude_media > (max + 50)) {
            max_magnitude_media = (int) max;
        } else {
            max_magnitude_media = max_magnitude_media - 1;
        }

        if (callback != null) {
            callback.onReceived(new int[]{finalAmpLimpia, freq});
            return TRANSFORMED_SAMPLE;
        }
        // UI updates are posted to the UI thread with final copies of the values.
        mainActivity2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity2.updateMain(finalAmpLimpia);
                mainActivity2.getTextFreq().setText(setFreqValue(freq));

            }
        });

        return TRANSFORMED_SAMPLE;
    }

    /**
     * For example, 2153 Hz becomes "2.2" in kHz, with the locale's decimal separator.
     */
    private String setFreqValue(int freq) {
        final DecimalFormat df = new DecimalFormat("##.#");
        String freqOut = df.format(freq / 1000.0F);

        return freqOut;
    }

    private void getMaxIndexAmp(short[] data) {
        int maxValeu = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] > maxValeu)
                maxValeu = data[i];
        }

    }

}
