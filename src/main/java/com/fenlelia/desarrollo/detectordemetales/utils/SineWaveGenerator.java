/*
 * Plays a sine tone on one channel of a 16-bit stereo stream at 44100 Hz. play reads the channel
 * choice from the default preferences, ends any earlier playing thread, and creates or stops the
 * AudioTrack. It then starts a thread that repeatedly calls genTone to refill generatedSnd and
 * writes that buffer to the track. Each buffer holds half a second of audio, and the thread writes
 * as many buffers as the play length asks for, or stops early once stop sets m_bStop. stopPlay
 * ends the thread and releases a track that is still playing, so the next play builds a new one.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public class SineWaveGenerator {

    private SharedPreferences def_pref;
    /**
     * Channel selector read by play: 1 puts the tone on the left channel, any other value on the
     * right.
     */
    int gen_channel = 0;
    private int sampleRate = 44100;
    /**
     * sample holds interleaved left/right values, and generatedSnd holds their 16-bit
     * little-endian bytes; genTone refills both on each call.
     */
    private double sample[] = null;
    private byte generatedSnd[] = null;
    /**
     * Half of the requested frequency; genTone steps two interleaved samples per frame, which
     * doubles it back.
     */
    private int m_ifreq = 400;
    private Thread m_PlayThread = null;
    private boolean m_bStop = false;
    private Context context;
    private AudioTrack tone1 = null;
    /**
     * Number of buffers still to write; the playing thread counts it down.
     */
    private int m_play_length = 1000;



    public SineWaveGenerator(Context context) {


        this.context = context;
        def_pref = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public void setFreq(int new_freq) {

        // Stored halved for the same reason as in play: 800 becomes 400 here and still sounds at
        // 800 Hz.
        m_ifreq = new_freq / 2;

    }



    public void play(int freq, int playlength) {

        // Halved because genTone advances its angle over interleaved sample indices, two per
        // frame; genTone shows the trace.
        freq = freq / 2;

        try {
            // If the stored value is not a number, gen_channel keeps its previous value, which
            // starts at 0 (the right channel).
            gen_channel = Integer.parseInt(def_pref.getString("sound_channel_key", "1"));

        } catch (NumberFormatException e) {

            Log.d("MyLog", "Number exeption : " + e);

        }

        // An earlier tone thread is ended first, so only one thread writes to the track.
        stop();

        if (tone1 == null) {
            createTrack();

        } else {

            // An existing track that is playing or paused is stopped, then reused by the new
            // thread.
            if (tone1.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) tone1.stop();

        }


        m_ifreq = freq;
        m_play_length = playlength;
        // Reset after stop() so that the flag left by the previous thread does not end the new
        // loop at once.
        m_bStop = false;
        m_PlayThread = new Thread() {

            public void run() {
                int index = 0;

                try {

                    // playlength counts buffers, not milliseconds: each buffer is 22050 stereo
                    // frames, or half a second, so 1000 plays for 500 seconds.
                    while ((!m_bStop) && (m_play_length-- > 0)) {

                        genTone(index++, gen_channel);
                        tone1.write(generatedSnd, 0, generatedSnd.length);
                        // Playback starts only after the first buffer is written, so the track has
                        // data when it begins; in stream mode, write blocks while the track buffer
                        // is full, which paces this loop to playback.
                        if (index == 1) tone1.play();


                    }
                } catch (Exception exp) {

                    Log.e("Tone", exp.toString());

                } catch (OutOfMemoryError m) {

                    Log.e("Tone", m.toString());

                }
            }
        };
        m_PlayThread.start();
    }


    private void stop() {

        // The flag is checked once per buffer, so the loop ends after the current write, and join
        // waits until the thread has finished.
        m_bStop = true;

        if (m_PlayThread != null) {

            try {

                m_PlayThread.interrupt();
                m_PlayThread.join();
                m_PlayThread = null;

            } catch (Exception e) {

            }
        }
    }



    /**
     * Generate a stereo sample with the tone on only one channel,
     * the other channel stays silent.
     *
     * @param num      Index Var
     * @param left_gen 1 for the left channel, any other value for the right channel
     */
    synchronized void genTone(int num, int left_gen) {

        // fill out the array
        sample = new double[sampleRate];
        // Phase step per interleaved index. With m_ifreq 400, the angle at index 2k is
        // 2k·400·2π/44100 = k·800·2π/44100, which gives an 800 Hz tone over frame k.
        float leftFreq = (m_ifreq * 2 * (float) Math.PI / sampleRate);
        float rightFreq = (m_ifreq * 2 * (float) Math.PI / sampleRate);

        if (left_gen == 1) {

            for (int duration = 0;
                 duration < sampleRate;
                 duration += 2) {                         // Left gen only 1 channel.
                float angle = (duration * leftFreq);
                sample[duration] = (float) Math.sin(angle);

                sample[duration + 1] = 0;  // Right is 0.

            }

        } else {

            for (int duration = 0;
                 duration < sampleRate;
                 duration += 2) {                         // Right gen only 1 channel.
                float angle = (duration * rightFreq);
                sample[duration] = 0; // Left is 0.
                sample[duration + 1] = (float) Math.sin(angle);

            }
        }

        // convert to 16 bit pcm sound array
        // assumes the sample buffer is normalised.
        int idx = 0;

        // Two bytes per value gives 88200 bytes, the same size the tracks are created with.
        generatedSnd = new byte[2 * sampleRate];

        // Each value in [-1, 1] is scaled to a short and written low byte first; for example, 0.5
        // gives 16383 (0x3FFF), stored as 0xFF then 0x3F.
        for (double dVal : sample) {

            // scale to maximum amplitude
            short val = (short) ((dVal * 32767));

            // in 16 bit wav PCM, first byte is the low order byte
            generatedSnd[idx++] = (byte) (val & 0x00ff);
            generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8);

        }

    }
    /**
     * Chosen by createTrack on API 21 and up.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private AudioTrack createAudioTrackApi21() {



        // Media usage and music content on API 21 and up; the older constructor below uses
        // STREAM_MUSIC instead.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();

        AudioFormat mAudioFormat = new AudioFormat.Builder()
                .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                .setSampleRate(sampleRate)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .build();

        // 88200 bytes is 22050 stereo 16-bit frames, exactly one generatedSnd buffer.
        bufferSizeAudio = 88200;

          return new AudioTrack(audioAttributes,
                                          mAudioFormat,
                                          bufferSizeAudio,
                                         AudioTrack.MODE_STREAM,
                                       AudioManager.AUDIO_SESSION_ID_GENERATE);


    }




    @NonNull
    private AudioTrack createAudioTrackBelowApi21() {
        bufferSizeAudio = 88200;
         return new AudioTrack(AudioManager.STREAM_MUSIC,
                                    sampleRate,
                                    AudioFormat.CHANNEL_OUT_STEREO,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    bufferSizeAudio,
                                    AudioTrack.MODE_STREAM);

    }




    /**
     * play calls this when no track exists yet, or when stopPlay has cleared the last one.
     */
    public void createTrack() {

        //Depending on the Api Version use the ideal method.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            tone1 = createAudioTrackApi21();

        } else {

            tone1 = createAudioTrackBelowApi21();
        }


    }

    public void stopPlay() {
        stop();

        if (tone1 != null) {

            // A track that is already stopped is kept, neither released nor cleared, so the next
            // play reuses it.
            if (tone1.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {

                tone1.stop();
                tone1.release();
                tone1 = null;
            }
        }

    }

    /**
     * Written by both track builders before the AudioTrack constructor is called.
     */
    private int bufferSizeAudio = 0;

}
