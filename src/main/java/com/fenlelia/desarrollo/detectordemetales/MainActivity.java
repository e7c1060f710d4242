/*
 * Runs a microphone-based detector screen. A background thread records mono 16-bit audio at 44100
 * Hz and passes each buffer through the FFT helper into freqData. Amplitude values given to
 * setTextBalans become a 0–100 reading shown as text and on two vertical bars. While detection
 * runs, a sine tone can play through SineWaveGenerator, and nonFerrousObjectDetected raises
 * vibration and SoundPool alerts. onCreate builds views, preferences, the sound pool and ads;
 * onResume repeats a package-name check and, only when it passes, reloads theme, sounds and
 * recorder; onPause stops the tone and releases the recorder, which onResume rebuilds.
 */
package com.fenlelia.desarrollo.detectordemetales;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.fenlelia.desarrollo.detectordemetales.customview.CircularProgressBar;
import com.fenlelia.desarrollo.detectordemetales.customview.VerticalProgressBar;
import com.fenlelia.desarrollo.detectordemetales.utils.Constants;
import com.fenlelia.desarrollo.detectordemetales.utils.DialogRateApp;
import com.fenlelia.desarrollo.detectordemetales.utils.DialogSubscribe;
import com.fenlelia.desarrollo.detectordemetales.utils.DrawerAdapter;
import com.fenlelia.desarrollo.detectordemetales.utils.DrawerItemClickListener;
import com.fenlelia.desarrollo.detectordemetales.utils.FFT;
import com.fenlelia.desarrollo.detectordemetales.utils.SCAlert;
import com.fenlelia.desarrollo.detectordemetales.utils.SineWaveGenerator;
import com.fenlelia.desarrollo.detectordemetales.utils.StartAlert;

import java.util.Timer;

public class MainActivity extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    private String[] drawerStringsArray;
    private ListView mDrawerList;
    private AdView mAdView;

    private Typeface font;
    private TextView textFreq;
    private TextView textAmp;
    private TextView textTarget;

    private ImageButton workStateButton;
    private VerticalProgressBar progressVertical;
    private VerticalProgressBar progressVertical2;
    private CircularProgressBar progressBarSens;
    private ImageButton startButton;

    private TextView textRealAmp;

    private LinearLayout adsLayout;
    private ImageView backgroundLayout;

    private SharedPreferences pref_upgrade;
    private SharedPreferences def_pref;
    private SharedPreferences pref;

    private Timer timer = new Timer();

    private short[] audioBuffer;
    private FFT fft;
    private AudioRecord record;
    private NoiseSuppressor noiseSuppressor;

    private SineWaveGenerator wGenerator;

    private Vibrator v;

    /**
     * Running baseline kept by data_Analizer; it is replaced by a reading only after enough
     * readings above it, counted in balance_value_3get_count.
     */
    private int balance_value_3get = 0;
    private int balance_value_3get_count = 0;
    /**
     * Manual balance state: balance_value_count counts samples and summ_balance_value adds them,
     * until the count passes summ_balance_value_limit, so 100 samples are averaged.
     */
    private int balance_value_count = 0;
    private int summ_balance_value = 0;
    private int summ_balance_value_limit = 99;
    private boolean manualBalanceActivated = false;
    /**
     * Time of the last movement-mode alert; nonFerrousObjectDetected measures currentDetectTime
     * from it.
     */
    private long startDetectTime = 0;
    private long currentDetectTime = 0;
    /**
     * Set by sc_control on every resume; it gates theme, sound loading, recorder restart, the
     * start alert and pro status.
     */
    boolean origin = false;

    private long startSoundTime = 0;
    private long recivedSignalTime = 0;

    /**
     * Last clamped 0–100 reading from updateDistance; it shortens the pointer-mode alert interval.
     */
    private int distance = 0;

    /**
     * Time of the last pointer-mode alert, against which resTime is measured.
     */
    private long lastTime = System.currentTimeMillis();
    private long resTime = 0;

    /**
     * Milliseconds between movement-mode alerts, and also the sample-count threshold in
     * data_Analizer; overwritten from the "editTimeOffset" preference.
     */
    private int time_offset = 100;
    /**
     * Base for the pointer-mode interval, which is twice this value minus three times distance.
     */
    private int static_time_offset = 100;

    private SoundPool sounds;
    private int soundEffectNonferrousId;
    private int soundEffectFerrousId;
    private int soundStreamNonferrousId;

    private boolean oneSecondDone = false;

    /**
     * Baseline subtracted from every value in setTextBalans; set by the +/- buttons, manual
     * balance and autoBalans.
     */
    private int intBalansPos = 0;
    private int current_balans = 0;
    /**
     * Sensitivity step between 0 and balansOffsetLimit (9); the ring shows (10 - offset) * 10, so
     * 100 at 0 and 10 at 9.
     */
    private int balansOffset = 0;
    private int balansOffsetLimit = 9;
    private int realDataAmp = 0;

    private boolean startDetection = false;

    /**
     * True for movement mode, where alerts are rate-limited by time_offset; false for pointer
     * mode, where they speed up as distance grows.
     */
    private boolean isMovementState = true;

    public final String RATE_APPER_COUNT = "rateapper" + MainActivity.class.getName();
    public final String DONT_SHOW_RATE = "dont_show_rate" + MainActivity.class.getName();
    private final int rate_apertura_count = 10;
    private int rate_apper_count;
    private boolean dont_show_rate;
    final int SAMPLE_RATE = 44100;
    /**
     * The FFT is built with twice this size, 1024 points.
     */
    private int SAMPLE_SIZE = 512;
    private boolean dont_show_start_alert = false;

    /**
     * Tells onResume whether it follows an onPause, in which case the released recorder must be
     * rebuilt.
     */
    private boolean state_activity_paused = false;

    private static final int MY_PERMISSIONS_AUDIO_RECORD = 0x08;

    private int[] soundNonFerrousArray = {R.raw.sound_nonferrous_1, R.raw.sound_nonferrous_2,
            R.raw.sound_nonferrous_3, R.raw.sound_nonferrous_4};
    private int[] soundFerrousArray = {R.raw.sound_ferrous_1, R.raw.sound_ferrous_2,
            R.raw.sound_ferrous_3, R.raw.sound_ferrous_4};

    private int[] themeColorArray = {R.color.dark_theme, R.color.white_theme};

    private final String CIEN_PORCIEN_VALUE = "cien_porcien_value" + MainActivity.class.getName();
    /**
     * Balance difference that maps to a reading of 100; a difference of 75 gives 75 * 100 / 150 =
     * 50.
     */
    private int value_cien_porcien = 150;

    private boolean permition_granted = false;

    private boolean is_pro = false;

    private boolean dont_showAlertSubscribe = false;

    /**
     * Guards against starting the tone twice; cleared whenever the tone is stopped.
     */
    private boolean start_generator = false;

    /**
     * Read from the "internal_gen" preference on each resume; the tone plays only when this is
     * true.
     */
    private boolean generatorIsOn = false;

    //======================discriminator==================
    private boolean ferroseObjectDetected = false;
    private boolean nonFerroseObjectDetected = false;
    private int detectCount = 0;
    private int detectValue = 0;
    private boolean isDiscrimOn = false;
    /**
     * Overwritten by the recording thread after every buffer read.
     */
    double[] freqData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because init looks up its views.
        setContentView(R.layout.main_activity_3);

        init();
        drawerLayout();
        createSoundPool();
        // origin is still false here, since only onResume's sc_control sets it, so this call
        // always reaches addAds; onResume hides the ad layout afterwards for upgraded users.
        isPro();
    }

    private void init() {
        def_pref = PreferenceManager.getDefaultSharedPreferences(this);
        wGenerator = new SineWaveGenerator(this);
        workStateButton = findViewById(R.id.buttonGeneral);
        startButton = findViewById(R.id.imageButton5);
        workStateButton.setBackgroundResource(R.drawable.button_movement);
        adsLayout = findViewById(R.id.adsLayout);
        backgroundLayout = findViewById(R.id.backgroundLayout);
        textFreq = findViewById(R.id.textViewFrequency);
        font = Typeface.createFromAsset(getAssets(), "fonts/digit.TTF");
        progressBarSens = findViewById(R.id.progressLeft);
        // 100 on the sensitivity ring matches balansOffset 0.
        progressBarSens.setProgress(100);
        progressVertical = findViewById(R.id.progressTest);
        progressVertical2 = findViewById(R.id.progressTest2);

        v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        pref = getSharedPreferences(Constants.MY_PREFERENCIAS, MODE_PRIVATE);
        pref_upgrade = getSharedPreferences(Constants.PREF_UPGRADE_MAIN, MODE_PRIVATE);
        dont_show_rate = pref.getBoolean(DONT_SHOW_RATE, false);
        dont_show_start_alert = pref.getBoolean(Constants.DONT_SHOW_ALERT_START, false);
        dont_showAlertSubscribe = pref.getBoolean(Constants.DONT_SHOW_SUBSCRIBE, false);
        // Runs on every creation, counting launches for the rating dialog.
        setRateApperCount();
        showAlertSubscribe();

        // Created before audioRecordPermition, because getAudioData's thread calls fft as soon as
        // it starts.
        fft = new FFT(SAMPLE_SIZE * 2, this, SAMPLE_RATE);

        textAmp = findViewById(R.id.textAmp);
        textTarget = findViewById(R.id.target);
        textRealAmp = findViewById(R.id.textViewRealAmp);
        textAmp.setTypeface(font);
        textRealAmp.setTypeface(font);
        textFreq.setTypeface(font);
        textAmp.setText("0");
        progressBarSens.setProgress(100);
        progressVertical.setProgress(0);
        progressVertical2.setProgress(0);

        // Called last, since with permission already held it starts the recorder and its reading
        // thread at once.
        audioRecordPermition();
    }

    /**
     * With permission missing, the recorder is not started here; onRequestPermissionsResult only
     * records the grant, and onResume starts recording once state_activity_paused and
     * permition_granted are both true.
     */
    private void audioRecordPermition() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_AUDIO_RECORD);
        } else {
            permition_granted = true;
            showStartAlertState();
            setAudioRecord();
            getAudioData();
        }
    }


    private void startSoundGenerator() {
        // Plays only while detection runs, the generator preference is on and no tone was started
        // yet.
        if (startDetection && generatorIsOn && start_generator == false) {
            start_generator = true;
            if (wGenerator != null) {
                try {
                    final String defaultFrequencie = Constants.DEF_FREQ_GEN;
                    int freqValue;
                    // The frequency is stored as text; a value that does not parse is logged, no
                    // tone plays, and start_generator stays true, so there is no retry until a
                    // stop or pause clears it.
                    String str = def_pref.getString("edit_freq_pref", defaultFrequencie);
                    if (str != null) {
                        freqValue = Integer.parseInt(str);
                        wGenerator.play(freqValue, 1000);
                    } else {
                        wGenerator.play(5500, 1000);
                    }
                } catch (NumberFormatException numberFormatException) {
                    Log.d("MyLog", "Number Format Exeption " + numberFormatException.getMessage());
                }
            }
        }
    }

    public void getAudioData() {
        // The thread keeps its own recorder and buffer, so one made on the next resume is not
        // read by it.
        final AudioRecord record = this.record;
        final short[] audioBuffer = this.audioBuffer;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // The loop ends when stopAndReales releases the recorder and its state becomes
                // uninitialized; a recorder that failed to initialize was already released, so the
                // thread exits at once.
                while (record.getState() != AudioRecord.STATE_UNINITIALIZED) {
                    record.read(audioBuffer, 0, audioBuffer.length);
                    freqData = fft.getFreq(audioBuffer);
                }
            }
        });
        thread.start();
    }

    private void setAudioRecord() {
        // getMinBufferSize returns bytes, not samples.
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        if (minSize == AudioRecord.ERROR || minSize == AudioRecord.ERROR_BAD_VALUE) {
            // Fallback of 88200 bytes is 44100 16-bit samples, one second of mono audio at
            // SAMPLE_RATE.
            minSize = 88200;
        }
        // Each 16-bit sample takes two bytes, so the short buffer holds minSize / 2 samples.
        audioBuffer = new short[minSize / 2];
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize);

        // A recorder that fails to initialize is released and left in the field; getAudioData's
        // loop then ends immediately.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return;
        }
        record.startRecording();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (NoiseSuppressor.isAvailable()) {
                // The suppressor is attached to the recorder's audio session so it filters the
                // same input.
                noiseSuppressor = NoiseSuppressor.create(record.getAudioSessionId());
            }
        }
    }

    private void stopAndReales() {
        // Only an initialized recorder is stopped; its noise suppressor is released in the same
        // step.
        if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED) {
            record.stop();
            record.release();
            if (noiseSuppressor != null) {
                noiseSuppressor.release();
            }
        }
    }

    /**
     * Lowers the offset toward 0 and raises the ring; from offset 3 it goes to 2 and the ring
     * shows 80. The baseline is recomputed from realDataAmp plus the new offset.
     */
    public void onClickMas(View view) {
        if (balansOffset <= 0) {
            balansOffset = 0;
        } else {
            --balansOffset;
        }

        intBalansPos = realDataAmp + balansOffset;
        progressBarSens.setProgress((10 - balansOffset) * 10);
    }

    /**
     * Raises the offset up to balansOffsetLimit; at 9 further taps keep it at 9 and the ring at
     * 10.
     */
    public void onClickMenos(View view) {
        if (balansOffset >= balansOffsetLimit) {
            balansOffset = balansOffsetLimit;
        } else {
            ++balansOffset;
        }

        intBalansPos = realDataAmp + balansOffset;
        progressBarSens.setProgress((10 - balansOffset) * 10);
    }

    /**
     * Stopping resets the reading and bars, returns to movement mode and stops the tone, clearing
     * start_generator so the next start can play it again.
     */
    public void onClickStartPause(View view) {
        if (startDetection == false) {
            startButton.setImageResource(R.drawable.button_pause_n);
            startDetection = true;
            startSoundGenerator();
        } else {
            textAmp.setText("0");
            progressVertical.setProgress(0);
            progressVertical2.setProgress(0);
            workStateButton.setImageResource(R.drawable.button_movement);
            isMovementState = true;
            startButton.setImageResource(R.drawable.button_play_n);
            startDetection = false;

            if (wGenerator != null) {
                start_generator = false;
                wGenerator.stopPlay();
            }
        }
    }

    /**
     * Mode changes only while detection runs.
     */
    public void onClickWorkState(View view) {
        if (startDetection) {
            if (isMovementState) {
                workStateButton.setImageResource(R.drawable.button_pointer);
                isMovementState = false;
            } else {
                workStateButton.setImageResource(R.drawable.button_movement);
                isMovementState = true;
            }
        }
    }

    public void onClickSettings(View view) {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    /**
     * The next 100 calls of setTextBalans feed manualBalance, which then sets a new baseline from
     * their average.
     */
    public void onClickBalance(View view) {
        manualBalanceActivated = true;
        textTarget.setText(R.string.balance);
        summ_balance_value = 0;
    }

    private void discrimState() {
        def_pref.getBoolean("discrim_key", false);
    }

    private void isPro() {
        // Either upgrade flag hides the ads, but only when origin is true.
        if (pref_upgrade.getBoolean(Constants.UPGRADE_PRO, false) && origin == true) {
            adsLayout.setVisibility(View.GONE);
            is_pro = true;
        } else if (pref_upgrade.getBoolean(Constants.UPGRADE_PRO_SECURE, false) && origin == true) {
            adsLayout.setVisibility(View.GONE);
            is_pro = true;
        } else {
            addAds();
        }
    }

    private void showAlertRate() {
        Intent intent = new Intent(this, DialogRateApp.class);
        startActivity(intent);
    }

    /**
     * The stored count is read before the increment: launch n reads n - 1, so the dialog appears
     * from the 12th launch, when the count read exceeds rate_apertura_count (10).
     */
    private void setRateApperCount() {
        if (!dont_show_rate) {
            rate_apper_count = pref.getInt(RATE_APPER_COUNT, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(RATE_APPER_COUNT, rate_apper_count + 1);
            editor.apply();
        }

        if (rate_apper_count > rate_apertura_count && !dont_show_rate) {
            showAlertRate();
        }
    }

    /**
     * Builds the settings drawer from a string array; item clicks go to DrawerItemClickListener,
     * which gets the drawer, the list and this activity.
     */
    private void drawerLayout() {
        drawerStringsArray = getResources().getStringArray(R.array.array_string_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(new DrawerAdapter(this, R.layout.drawer_list_item, drawerStringsArray, getLayoutInflater()));
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener(mDrawerLayout, mDrawerList, this));
    }

    /**
     * Both modes stop the previous alert stream before playing a new one, so sounds do not
     * overlap.
     */
    private void nonFerrousObjectDetected() {
        resTime = System.currentTimeMillis() - lastTime;
        currentDetectTime = System.currentTimeMillis() - startDetectTime;

        // Movement mode alerts at most once per time_offset ms, counted from the last alert.
        if (isMovementState && currentDetectTime > time_offset) {
            stopSoundNonFerrous();
            startDetectTime = System.currentTimeMillis();

            if (def_pref.getBoolean("vibration_key", true)) {
                if (v != null) {
                    v.vibrate(100);
                }
            }
            if (def_pref.getBoolean("sound_key", true)) {
                playSoundNonFerrous();
            }
        }

        // Pointer mode: the interval is 200 - 3 * distance ms with the default offset; at distance
        // 50 it is 50 ms, and from distance 67 on it is zero or less, so every call alerts.
        if (resTime >= (static_time_offset * 2) - (distance * 3) && !isMovementState) {
            stopSoundNonFerrous();
            lastTime = System.currentTimeMillis();

            if (def_pref.getBoolean("vibration_key", true)) {
                if (v != null) {
                    v.vibrate(100);
                }
            }
            if (def_pref.getBoolean("sound_key", true)) {
                playSoundNonFerrous();
            }
        }
    }

    public void data_Analizer(int received_value) {
        final String defaultTimeOffset = "3";
        // Re-read on every call. A value that does not parse keeps the previous time_offset and
        // shows the toast again each time.
        String strValue = def_pref.getString("editTimeOffset", defaultTimeOffset);
        if (strValue != null) {
            try {
                time_offset = Integer.parseInt(strValue);
            } catch (NumberFormatException e) {
                Toast.makeText(MainActivity.this, getString(R.string.wrong_value) + " Auto balance", Toast.LENGTH_LONG).show();
            }
        }
        // A reading above the baseline plus offset counts toward replacing it; with time_offset 3,
        // three qualifying calls raise the count to 3 and the fourth sets the baseline. The count
        // is not reset by readings below.
        if (balance_value_3get + balansOffset < received_value && received_value > balance_value_3get - balansOffset) {
            if (balance_value_3get_count == time_offset) {
                balance_value_3get = received_value;
                balance_value_3get_count = 0;
            } else {
                ++balance_value_3get_count;
            }
        }

    }

    /**
     * The offset is subtracted here and is also part of intBalansPos from the buttons; with value
     * 120, intBalansPos 50 (45 + 5) and offset 5, current_balans is 65.
     */
    public void setTextBalans(int value) {
        current_balans = value - intBalansPos - balansOffset;

        if (manualBalanceActivated) {
            // current_balans was computed from the old baseline, so the new one applies from the
            // next call.
            manualBalance(value);
        }

        updateDistance();
        updateRealAmp(value);
    }

    /**
     * Takes the baseline from a single value once per set oneSecondDone, then clears the flag so
     * later values do not move it.
     */
    private void autoBalans(int value) {
        if (oneSecondDone) {
            intBalansPos = value + balansOffset;
            oneSecondDone = false;
        }
    }

    private void updateRealAmp(int value) {
        textRealAmp.setText(String.valueOf(value));
    }

    private void updateDistance() {
        // Values 1 to 9 go straight to the bars unscaled, leaving the text and distance unchanged.
        if (current_balans < 10 && current_balans > 0) {
            progressVertical2.setProgress(current_balans);
            progressVertical.setProgress(current_balans);
        } else {
            // Scaled against value_cien_porcien and clamped to 0..100; zero or negative
            // differences show 0.
            int distance = (current_balans * 100) / value_cien_porcien;

            if (distance > 100) {
                distance = 100;
            }
            if (distance < 0) {
                distance = 0;
            }

            this.distance = distance;

            textAmp.setText(String.valueOf(distance));
            progressVertical2.setProgress(distance);
            progressVertical.setProgress(distance);
        }
    }

    private void manualBalance(int value) {
        // After 100 increments the count is 100 and exceeds the limit; this 101st call ends
        // balancing without adding its value, averages the 100 samples and resets the offset to 0.
        if (balance_value_count > summ_balance_value_limit) {
            manualBalanceActivated = false;
            balance_value_count = 0;
            textTarget.setText(R.string.target);
            balansOffset = 0;
            intBalansPos = (summ_balance_value / (summ_balance_value_limit + 1)) + balansOffset;
            progressBarSens.setProgress(100);
        } else {
            ++balance_value_count;
            summ_balance_value = summ_balance_value + value;

            // While balancing, the ring and text show progress as the sample count, 1 to 100.
            progressBarSens.setProgress(balance_value_count);
            textAmp.setText(String.valueOf(balance_value_count));
        }
    }

    private void setThemeColor() {
        String strValue;
        final String defaultColorTheme = "0";
        int colorId;

        // Only indexes 0 and 1 exist in themeColorArray; a value that is not a number is logged
        // and the background stays as it was.
        try {
            strValue = def_pref.getString("theme_color_key", defaultColorTheme);
            if (strValue != null) {
                colorId = Integer.parseInt(strValue);
                backgroundLayout.setImageResource(themeColorArray[colorId]);
            } else {
                backgroundLayout.setImageResource(themeColorArray[0]);
            }
        } catch (NumberFormatException numberFormatException) {
            Log.d("MyLog", "Color theme exeption : " + numberFormatException);
        }
    }

    private void showAlertSubscribe() {
        // The subscribe dialog appears only after the start alert was turned off and the subscribe
        // dialog was not.
        if (dont_show_start_alert && !dont_showAlertSubscribe) {
            Intent intent = new Intent(this, DialogSubscribe.class);
            startActivity(intent);
        }
    }

    private void showStartAlertState() {
        // Shows nothing until sc_control has set origin.
        if (!dont_show_start_alert && origin) {
            Intent intent = new Intent(this, StartAlert.class);
            startActivity(intent);
        }
    }

    private void showSCAlert() {
        Intent intent = new Intent(this, SCAlert.class);
        startActivity(intent);
    }

    /**
     * Gives other classes access to the frequency label.
     */
    public TextView getTextFreq() {
        return textFreq;
    }

    //----------------------Sounds Pull-------------------------

    private void playSoundNonFerrous() {
        // Volume from the "my_slider" preference; channel "2" plays on the left speaker only, any
        // other value on the right only. The stream id is kept so stopSoundNonFerrous can stop it.
        float value = def_pref.getFloat("my_slider", 0.5f);
        if (def_pref.getString("sound_channel_key", "1").equals("2")) {
            soundStreamNonferrousId = sounds.play(soundEffectNonferrousId, value, 0, 1, 0, 1);
        } else {
            soundStreamNonferrousId = sounds.play(soundEffectNonferrousId, 0, value, 1, 0, 1);
        }
    }

    private void stopSoundNonFerrous() {
        sounds.stop(soundStreamNonferrousId);
    }

    private void playSoundFerrous() {
        sounds.play(soundEffectFerrousId, 0.4f, 0.4f, 0, 0, 1);
    }

    private void stopSoundFerrous() {
        sounds.stop(soundEffectFerrousId);
    }

    protected void createSoundPool() {
        // SoundPool.Builder exists from Lollipop on; older versions use the constructor with at
        // most 5 streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sounds = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    protected void createOldSoundPool() {
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    private void loadSound() {
        // The preference picks one of four non-ferrous samples by index; the ferrous sample is
        // always index 1.
        int selectedNonFerrousSound = Integer.parseInt(def_pref.getString("sound_main_key", "0"));
        final int ferrousSoundDefault = 1;

        selectedNonFerrousSound = soundNonFerrousArray[selectedNonFerrousSound];
        int selectedFerrousSound = soundFerrousArray[ferrousSoundDefault];

        // Called from every onResume, so a changed sound choice takes effect after returning from
        // settings. The samples of the previous resume are unloaded first.
        sounds.unload(soundEffectNonferrousId);
        sounds.unload(soundEffectFerrousId);
        soundEffectNonferrousId = sounds.load(this, selectedNonFerrousSound, 1);
        soundEffectFerrousId = sounds.load(this, selectedFerrousSound, 1);
    }

    private void addAds() {
        // The SDK is initialized before the banner loads its request.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the audio request code is handled; other codes are ignored. Recording itself starts
        // in onResume.
        switch (requestCode) {
            case MY_PERMISSIONS_AUDIO_RECORD:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showStartAlertState();
                    permition_granted = true;
                } else {
                    permition_granted = false;
                    Toast.makeText(this, getString(R.string.permission), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    // Checks that the app runs under its original package name
    private void sc_control() {
        String first_part = "co";
        String second_part = "m.nec";
        String third_part = "o.des";
        String fourth_part = "arrollo";
        String fifth_part = ".detector";
        String six_part = "deme";
        String seven_part = "tal";
        String eight_part = "es";
        String un_truco;

        // The expected package name is assembled from parts and compared with the running one.
        un_truco = first_part + second_part + third_part + fourth_part + fifth_part + six_part + seven_part + eight_part;

        String trap = getApplication().getPackageName();

        // origin is first true when the name ends with the last part, then forced false unless the
        // full name matches exactly; on mismatch SCAlert opens and onResume skips all its setup.
        origin = trap.endsWith(eight_part);

        if (!un_truco.equals(trap)) {
            origin = false;
        }

        if (!origin) {
            showSCAlert();
        }
    }

    public void setStartSoundTime(long startSoundTime) {
        this.startSoundTime = startSoundTime;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before anything else, because every step below depends on origin.
        sc_control();
        if (origin) {
            setThemeColor();
            loadSound();
            discrimState();
            generatorIsOn = def_pref.getBoolean("internal_gen", false);

            // Rechecked on each resume so an upgrade bought while paused hides the ads without
            // restarting.
            if (pref_upgrade.getBoolean(Constants.UPGRADE_PRO, false) || pref_upgrade.getBoolean(Constants.UPGRADE_PRO_SECURE, false)) {
                adsLayout.setVisibility(View.GONE);
                is_pro = true;
            }

            // Restarts the tone cleared in onPause, if detection is still running.
            startSoundGenerator();
            if (mAdView != null) {
                mAdView.resume();
            }

            // Only after a pause, since the first launch with permission held already started
            // recording from init.
            if (state_activity_paused && permition_granted) {
                setAudioRecord();
                getAudioData();
            }
            // init ran before sc_control had set origin, so a launch with the permission already
            // held shows the start alert here.
            if (!state_activity_paused && permition_granted) {
                showStartAlertState();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the recorder also ends the reading thread's loop.
        super.onDestroy();
        if (sounds != null) {
            sounds.release();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED) {
            stopAndReales();
        }
        state_activity_paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
        // Clearing start_generator lets onResume start the tone again.
        if (wGenerator != null && startDetection) {
            start_generator = false;
            wGenerator.stopPlay();
        }
        if (mAdView != null) {
            mAdView.pause();
        }

        // The recorder is released on every pause; the flag set below makes onResume build a new
        // one.
        if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED) {
            stopAndReales();
        }

        state_activity_paused = true;
    }
}
