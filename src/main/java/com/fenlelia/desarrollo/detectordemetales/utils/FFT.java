/*
 * Computes the magnitude spectrum of a block of 16-bit audio samples with an in-place radix-2 FFT,
 * finds the strongest bin in the lower half, and sends a scaled amplitude and the peak frequency
 * in kHz to MainActivity on its UI thread. The constructor fixes the length n and precomputes n/2
 * twiddle factors. fft reorders the input by bit reversal and then runs m butterfly stages.
 * getFreq zero-pads the input, transforms it, divides each magnitude by a divider read from
 * default shared preferences, and returns the whole magnitude array. Across calls, getFreq carries
 * state only in max_magnitude_media.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenlelia.desarrollo.detectordemetales.MainActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FFT {
    private int n, m;
    private List<Integer> maxPickesArray = new ArrayList();
    // Lookup tables.  Only need to recompute when size of FFT changes.
    private double[] cos;
    private double[] sin;
    private MainActivity graphActivity;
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

    public FFT(int n, MainActivity graphActivity,int sampleRate) {
        def_pref = PreferenceManager.getDefaultSharedPreferences(graphActivity);
        this.graphActivity = graphActivity;
        this.n = n;
        // m is log2(n) taken through floating-point logs, so n=1024 gives 10; a length that is not
        // a power of two truncates m, and the check below rejects it.
        this.m = (int) (Math.log(n) / Math.log(2));
        this.sampleRate = sampleRate;

        // Make sure n is a power of 2
        if (n != (1 << m))
            throw new RuntimeException("FFT length must be power of 2");

        // precompute tables
        cos = new double[n / 2];
        sin = new double[n / 2];

        for (int i = 0; i < n / 2; i++) {
            // Holds the twiddle factor e^(-2πi·i/n). Only n/2 entries are needed because the
            // butterfly stages index the tables below n/2.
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
        // j holds the bit-reversed value of i. Each pass adds one at the top bit and carries
        // toward the low bits. For n=8, i=1 gives j=4 and i=3 gives j=6 (011 becomes 110).
        for (int i = 1; i < n - 1; i++) {
            int n1 = n2;
            while (j >= n1) {
                j = j - n1;
                n1 = n1 / 2;
            }
            j = j + n1;

            // Swaps only when i<j, so each pair is exchanged once and is not swapped back later.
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

        // Stage i merges pairs of transformed blocks of length n1 into blocks of length n2=2·n1.
        for (int i = 0; i < m; i++) {
            n1 = n2;
            n2 = n2 + n2;
            int a = 0;

            for (j = 0; j < n1; j++) {
                double c = cos[a];
                double s = sin[a];
                // a advances by 2^(m-i-1), so it equals j·n/n2 and stays within the n/2-entry
                // tables; in the last stage the step is 1.
                a += 1 << (m - i - 1);

                for (int k = j; k < n; k = k + n2) {
                    // (t1, t2) is the complex product of the twiddle (c, s) and the lower element
                    // of the pair.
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

    public double[] getFreq(final short[] data) {

        double[] TRANSFORMED_SAMPLE = new double[n];

        double[] XReal = new double[n];
        double[] XImag = new double[n];

        // get real and imaginary array data
        for (int x = 0; x < n; x++) {
            // Input shorter than n is zero-padded, and input longer than n is cut to its first n
            // samples.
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
            // The divider string is parsed again for every bin. A non-integer value throws
            // NumberFormatException, and "0" turns the magnitudes into Infinity or NaN.
            double drep =Integer.parseInt(def_pref.getString("rx_divider_key","100"));
            TRANSFORMED_SAMPLE[i] = (mult / drep);
        }

        double max = 0;
        double min = 0;
        int maxIndex = 0;
        int x = 0;
        // Scans only bins below n/2, because a real input gives a mirrored spectrum.
        for (x = 0; x < TRANSFORMED_SAMPLE.length / 2; x++) {
            // find the maximum magnitude (this will be the fundamental frequency)
            if (TRANSFORMED_SAMPLE[x] > max) {
                max = TRANSFORMED_SAMPLE[x];
                maxIndex = x;
            }

            if (TRANSFORMED_SAMPLE[x] < min)
                min = TRANSFORMED_SAMPLE[x];
        }
        // Converts the bin index to Hz: with maxIndex 23, n 1024 and sampleRate 44100,
        // 23/1024·44100 = 990.5, which truncates to 990.
        final int freq = (int) ((maxIndex / (double) n) * sampleRate);

        // The cast binds before the comparison. A peak of 57.9 becomes 57 and then 5 through
        // integer division, while 10.5 becomes 10, is not above 10, and stays 10.
        final int finalAmpLimpia = (int) max > 10 ? (int) max / 10 : (int)max;
        // Holds a slowly falling peak. It jumps to a higher max, resets when it sits more than 50
        // above max, and otherwise drops by 1 per call: 80 with max 40 becomes 79.
        if (max_magnitude_media < max || max_magnitude_media > (max + 50)) {
            max_magnitude_media = (int) max;
        } else {
            max_magnitude_media = max_magnitude_media - 1;
        }

        // Views may only be touched on the UI thread, so the updates are queued with runOnUiThread
        // using the final copies of amplitude and frequency.
        graphActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                graphActivity.setTextBalans(finalAmpLimpia);
                graphActivity.getTextFreq().setText(setFreqValue(freq));
                graphActivity.data_Analizer(finalAmpLimpia);

            }
        });

        return TRANSFORMED_SAMPLE;
    }

    private String setFreqValue(int freq) {
        // Gives kHz with at most one decimal: 12345 Hz becomes "12.3", and 990 rounds to "1".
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
