/*
 * Plays a continuous tone through a mono 16-bit AudioTrack at 44100 Hz on a background thread,
 * either as a sine wave or as a square wave with adjustable duty. The generate loops read fr, x
 * and duty on every sample, so setFr and setDuty take effect while a tone plays. stopTone clears
 * isRunning and joins the thread; the loop then ends and stops the track, and
 * soundGeneratorRealese frees it. fr and x start at zero, so until setFr is called the output does
 * not oscillate.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class MyGenerator {
    private Thread t;
    private boolean isRunning;
    private AudioTrack audioTrack;
    private double fr;
    private int duty = 50;
    private int sr = 44100;
    double x = 0;
    private SharedPreferences pref;
    int buffsize = 0;


    public MyGenerator(Context context) {
        // isRunning starts true, so startSoundTest does nothing until stopTone has run once.
        isRunning = true;

        buffsize = AudioTrack.getMinBufferSize(sr,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sr, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, buffsize,
                AudioTrack.MODE_STREAM);
    }

    public void startGenerator(boolean is_sine_wave) {

        this.isRunning = true;
        t = new Thread() {
            @Override
            public void run() {
                this.setPriority(Thread.MAX_PRIORITY);
                if (is_sine_wave)
                    sineWave(audioTrack, buffsize);

                else
                    squareWave(audioTrack, buffsize);


                // Runs once the generate loop exits after isRunning is cleared, leaving the track
                // stopped but still reusable by the next start.
                audioTrack.stop();
            }
        };
        t.start();
    }

    public void startSoundTest() {
        if (!isRunning) {

            this.isRunning = true;
            t = new Thread() {
                @Override
                public void run() {
                    this.setPriority(Thread.MAX_PRIORITY);
                    squareWave(audioTrack, buffsize);
                    audioTrack.stop();
                }
            };
            t.start();
        }
    }

    private void sineWave(AudioTrack audioTrack, int bufferSize) {
        double angle = 0;
        // generate
        short samples[] = new short[bufferSize];
        // An amplitude of 30000 keeps the sine peaks below the 16-bit limit of 32767.
        double amp = 30000;

        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.play();
            while (isRunning) {

                for (int i = 0; i < bufferSize; i++) {

                    samples[i] = (short) (amp * Math.sin(angle));
                    // angular increment for each sample, read per sample so frequency changes apply at once
                    angle += (2 * Math.PI) * fr / sr;
                }
                audioTrack.write(samples, 0, bufferSize);
            }
        }
    }

    private void squareWave(AudioTrack audioTrack, int bufferSize) {
        double angle = 0;
        // generate
        short samples[] = new short[bufferSize];
        double amp = 32767; //0-32767
        double increment = Math.atan(1) * 8;

        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.play();
            while (isRunning) {

                for (int i = 0; i < bufferSize; i++) {

                    // angle is a phase ramp from 0 to 32767, and the output is high while the ramp
                    // is below duty percent of that range; duty 50 gives the threshold
                    // 50·32767/100 = 16383.
                    if (angle < (duty * (int) amp) / 100)
                        samples[i] = (short) amp; //0-32767
                    else
                        samples[i] = (short) -amp;//0-32767

                    // x is 32767·fr/sr, so the ramp wraps fr times per second: at 1000 Hz x is
                    // about 743 and the ramp wraps about every 44 samples.
                    angle += x;


                    if (angle > amp) {
                        // Resetting to 0 instead of subtracting 32767 drops the overshoot, so each
                        // period rounds up to whole samples.
                        angle = 0;
                    }
                }
                audioTrack.write(samples, 0, bufferSize);
            }
        }
    }

    public void setFr(double fr) {
        // With fr = 0, sr/fr is Infinity and x becomes 0, which freezes the square-wave ramp.
        this.x = 32767.0 / (sr /fr);
        this.fr = fr;
    }

    public void setDuty(int duty) {
        this.duty = duty;
    }

    public void stopTone() {

        // The loop checks the flag only between buffer writes, so join waits for the current
        // buffer to finish.
        this.isRunning = false;
        try {
            if (t != null)
                t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        t = null;

    }

    public AudioTrack getAudioTrack(){
        return audioTrack;
    }
    public void soundGeneratorRealese(){
       // After release the track cannot play, so a later start call finds it uninitialized and
       // writes nothing.
       if(audioTrack !=null)
            audioTrack.release();
    }
}
