/*
 * Runs a microphone-based detector screen. It records mono 16-bit audio at 44100 Hz on a
 * background thread, hands each buffer to an FFT2 object and redraws the waveform on the canvas.
 * Amplitude values passed to updateMain are compared with a balance level built from an averaged
 * manual balance plus a user offset; readings above it drive a 0–100 target bar, vibration and a
 * SoundPool beep. onResume runs a package check that sets origin, and that flag gates most resume
 * work, the dialogs and hiding the ads. The recorder is created in init when the permission is
 * already held, rebuilt on each resume after a pause, and released in onPause and onDestroy, which
 * ends the reader thread.
 */
package com.fenlelia.desarrollo.detectordemetales.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.customview.CanvasView;
import com.fenlelia.desarrollo.detectordemetales.utils.Constants;
import com.fenlelia.desarrollo.detectordemetales.utils.DialogRateApp;
import com.fenlelia.desarrollo.detectordemetales.utils.DialogSubscribe;
import com.fenlelia.desarrollo.detectordemetales.utils.DrawerAdapter;
import com.fenlelia.desarrollo.detectordemetales.utils.DrawerItemClickListener2;
import com.fenlelia.desarrollo.detectordemetales.utils.FFT2;
import com.fenlelia.desarrollo.detectordemetales.utils.SCAlert;
import com.fenlelia.desarrollo.detectordemetales.utils.SineWaveGenerator;
import com.fenlelia.desarrollo.detectordemetales.utils.StartAlert;

import java.util.Timer;

public class MainActivity2 extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_AUDIO_RECORD = 8;

    private SharedPreferences pref;
    private SharedPreferences pref_upgrade;
    private SharedPreferences def_pref; //Default_shared_pref
    private boolean dont_show_rate;
    private ImageView backgroundLayout;
    private CanvasView canvasView;
    private Button startButton;
    /**
     * Manual balance state: the count of samples taken and their running sum. With the limit 99,
     * manualBalance averages 100 samples. The 101st call only closes the balance and its sample is
     * not added.
     */
    private int balance_value_count = 0;
    private int summ_balance_value = 0;
    private int summ_balance_value_limit = 99;
    private TextView textAmp;
    private TextView textRealAmp;
    private boolean manualBalanceActivated = false;
    private Vibrator v;
    private long startDetectTime = 0;
    private long currentDetectTime = 0;
    /**
     * False until sc_control runs in onResume. While it is false, data_Analizer sends every sample
     * to manualBalance and the start alert and pro checks do nothing.
     */
    boolean  origin = false;
    private int distance = 0;
    /**
     * lastTime spaces beeps in the mode where isMovementState is false. time_offset is the minimum
     * gap in ms between beeps in movement mode.
     */
    private long lastTime = System.currentTimeMillis();
    private long resTime = 0;
    private int time_offset = 100;
    private int static_time_offset = 100;
    private boolean oneSecondDone = false;
    /**
     * A current_balans of 150 maps to 100 on the target bar. For example, 75 gives 50.
     */
    private int value_cien_porcien = 150;
    /**
     * intBalansPos is the threshold a reading must exceed to count as a detection. balansOffset is
     * a user offset kept in the range 0..9.
     */
    private int intBalansPos = 0;
    private int current_balans = 0;
    private int balansOffset = 0;
    private int balansOffsetLimit = 9;
    private int realDataAmp = 0;
    private ProgressBar pBarTarget;
    private ProgressBar pBarSens;
    private TextView textTarget;
    private Button bPinPointer;
    private TextView textFreq;
    private TextView batteryTxt;
    private Typeface font;
    private boolean startDetection = false;
    private boolean isMovementState = true;
    private LinearLayout adsLayout;
    private AdView mAdView;
    private int soundStreamNonferrousId;
    private NoiseSuppressor noiseSuppressor;

    /**
     * The same keys as DialogRateApp's, which sets and resets them.
     */
    public final String RATE_APPER_COUNT = "rateapper" + com.fenlelia.desarrollo.detectordemetales.MainActivity.class.getName();
    public final String DONT_SHOW_RATE = "dont_show_rate" + com.fenlelia.desarrollo.detectordemetales.MainActivity.class.getName();
    /**
     * The rate dialog opens once the stored launch counter read at startup exceeds this value.
     */
    private final int rate_apertura_count = 10;
    private           int rate_apper_count ;
    final        int SAMPLE_RATE = 44100;
    /**
     * FFT2 is built with twice this size, 1024, and with SAMPLE_RATE.
     */
    private             int SAMPLE_SIZE = 512;
    private boolean dont_show_start_alert = false;
    private boolean state_activity_paused = false;

    /**
     * Indexed by the "sound_main_key" preference in loadSound, so valid values are 0 to 3. The
     * ferrous array is always read at index 1.
     */
    private             int[] soundNonFerrousArray = {
            R.raw.sound_nonferrous_1,
            R.raw.sound_nonferrous_2,
            R.raw.sound_nonferrous_3,
            R.raw.sound_nonferrous_4
    };

    private             int[] soundFerrousArray= {
            R.raw.sound_ferrous_1,
            R.raw.sound_ferrous_2,
            R.raw.sound_ferrous_3,
            R.raw.sound_ferrous_4
    };

    private              int soundEffectNonferrousId;
    private              int soundEffectFerrousId;
    /**
     * Indexed by the "theme_color_key" preference in setThemeColor: 0 selects the dark theme and 1
     * the white theme.
     */
    private             int[] themeColorArray = {R.color.dark_theme, R.color.white_theme};
    private boolean permition_granted = false;
    private short[] audioBuffer;
    private AudioRecord record;
    private SoundPool sounds;
    private FFT2 fft;
    private boolean is_pro = false;
    private boolean dont_showAlertSubscribe = false;
    private boolean start_generator = false;
    private boolean generatorIsOn = false;
    private SineWaveGenerator wGenerator;
    private int balance_point = 0;
    private long sb_timer = 0;
    private long cb_timer = 0;
    private long b_timer_max = 100;

    private Timer timer = new Timer();

    // MainMenu
    private String[] drawerStringsArray;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;

    /**
     * Shows the battery level extra in the form "Bat - 57%". It is registered in onResume and
     * unregistered in onPause, so those two calls must stay paired.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            String txt_bat = "Bat" + " - " + level + "%";
            batteryTxt.setText(txt_bat);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init needs the inflated layout, because it looks up views. createSoundPool must run
        // before onResume, because loadSound there uses sounds. isPro runs while origin is still
        // false, so at creation it always takes the addAds branch; onResume hides the ads later if
        // an upgrade is stored.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_4);
        init();
        drawerLayout();
        createSoundPool();
        isPro();
    }

    private void init() {
        canvasView  = findViewById(R.id.canvasView2);
        def_pref = PreferenceManager.getDefaultSharedPreferences(this);
        wGenerator = new SineWaveGenerator(this);
        bPinPointer = findViewById(R.id.bP);
        startButton = findViewById(R.id.bS);
        batteryTxt = findViewById(R.id.textBat);
        bPinPointer.setBackgroundResource(R.drawable.pinpointer_bg_normal);
        adsLayout = findViewById(R.id.adsLayout);
        backgroundLayout = findViewById(R.id.backgroundLayout);
        textFreq = findViewById(R.id.textViewFrequency);
        font = Typeface.createFromAsset(getAssets(),"fonts/digit.TTF");
        pBarSens = findViewById(R.id.pBarSens);
        pBarSens.setProgress(100);
        pBarTarget = findViewById(R.id.pBarTarget);
        v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        pref = getSharedPreferences(Constants.MY_PREFERENCIAS, Context.MODE_PRIVATE);
        pref_upgrade = getSharedPreferences(Constants.PREF_UPGRADE_MAIN, Context.MODE_PRIVATE);
        // The flags are read before setRateApperCount and showAlertSubscribe, which depend on
        // them.
        dont_show_rate = pref.getBoolean(DONT_SHOW_RATE,false);
        dont_show_start_alert = pref.getBoolean(Constants.DONT_SHOW_ALERT_START,false);
        dont_showAlertSubscribe = pref.getBoolean(Constants.DONT_SHOW_SUBSCRIBE,false);
        setRateApperCount();
        showAlertSubscribe();
        fft = new FFT2(SAMPLE_SIZE*2, this, SAMPLE_RATE);
        textAmp = findViewById(R.id.textAmp);
        textTarget = findViewById(R.id.target);
        textRealAmp = findViewById(R.id.textViewRealAmp);
        textAmp.setTypeface(font);
        textRealAmp.setTypeface(font);
        textFreq.setTypeface(font);
        textAmp.setText("0");
        pBarSens.setProgress(100);
        pBarTarget.setProgress(0);
        // This must stay last, because when the permission is already held it starts recording.
        // The reader thread then reads the fields set above.
        audioRecordPermition();
    }

    /**
     * When the permission is missing, this only asks for it and the result arrives in
     * onRequestPermissionsResult. When it is held, recording starts at once. showStartAlertState
     * does nothing here, because origin is not yet set.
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

    /**
     * Plays the tone only while detection is on, the "internal_gen" preference is enabled, and no
     * tone has been started yet. start_generator blocks a second start until onClickStartPause or
     * onPause clears it.
     */
    private void startSoundGenerator() {
        if (startDetection && generatorIsOn && !start_generator) {
            start_generator = true;
            if (wGenerator != null) {
                try {
                    String frequencyPref = def_pref.getString("edit_freq_pref", Constants.DEF_FREQ_GEN);

                    if (frequencyPref != null) {
                        // The frequency comes from the "edit_freq_pref" text. A non-numeric value
                        // is logged and no tone plays. A null string falls back to 5500.
                        int frequency = Integer.parseInt(frequencyPref);
                        wGenerator.play(frequency, 1000);
                    } else {
                        wGenerator.play(5500, 1000);
                    }
                } catch (NumberFormatException err) {
                    Log.d("MyLog", "Number Format Exeption " + err.getMessage());
                }
            }
        }
    }

    public void getAudioData() {
        // The thread keeps its own recorder and buffer, so one made on the next resume is not
        // read by it.
        final AudioRecord record = this.record;
        final short[] audioBuffer = this.audioBuffer;
        new Thread(new Runnable() {
            public void run() {
                // Runs until the record reports STATE_UNINITIALIZED. That happens after release in
                // onPause or onDestroy, or when it never initialised. read blocks until the buffer
                // is filled, and each filled buffer posts one redraw to the UI thread.
                while (record.getState() != AudioRecord.STATE_UNINITIALIZED) {
                    record.read(audioBuffer, 0, audioBuffer.length);
                    fft.getFreq(audioBuffer);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateCanvas();
                        }
                    });
                }
            }
        }).start();
    }

    private void setAudioRecord() {
        // getMinBufferSize returns a size in bytes. On an error the fallback is 88200 bytes, which
        // is one second of 16-bit mono audio at 44100 Hz.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
            bufferSize = SAMPLE_RATE * 2;
        }
        // Two bytes per 16-bit sample, so 88200 bytes give a buffer of 44100 shorts.
        audioBuffer = new short[bufferSize / 2];
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // An uninitialised record is left unstarted. getAudioData's loop then exits at once
        // because its state is STATE_UNINITIALIZED.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return;
        }
        record.startRecording();

        // Attaches a noise suppressor to this recording session when the API level is 16 or higher
        // and the effect exists. stopAndReales releases it together with the recorder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(record.getAudioSessionId());
        }
    }

    private void stopAndReales() {
        // A recorder that is already released or never initialised is left alone, so a second call
        // does nothing.
        if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED) {
            record.stop();
            record.release();
            if (noiseSuppressor != null) {
                noiseSuppressor.release();
            }
        }
    }

    /**
     * Lowers the offset, and so the threshold, by one, stopping at 0. The bar shows (10 − offset)
     * × 10, so offset 3 shows 70. The threshold is rebuilt from the latest reading. For example,
     * realDataAmp 40 with offset 2 gives 42, which replaces any earlier manual balance.
     */
    public void onClickMas(View view) {

        if (balansOffset <= 0) {
            balansOffset = 0;
        } else {
            balansOffset = balansOffset - 1;
        }
        intBalansPos = (realDataAmp + balansOffset);
        pBarSens.setProgress((10 - balansOffset) * 10);
    }

    public void onClickMenos(View view) {

        // The offset stops at balansOffsetLimit = 9, where the bar shows 10.
        if (balansOffset >= balansOffsetLimit) {
            balansOffset = balansOffsetLimit;
        } else {
            balansOffset = balansOffset + 1;
        }
        // Each press raises the threshold by one above the latest reading. Offset 9 with a reading
        // of 40 gives 49.
        intBalansPos = (realDataAmp + balansOffset);
        pBarSens.setProgress((10 - balansOffset) * 10);
    }

    /**
     * Toggles detection. Stopping clears the readout and the target bar, returns to movement mode
     * and stops the tone. It also clears start_generator so the next start can play the tone
     * again.
     */
    public void onClickStartPause(View view) {

        if (!startDetection) {
            startButton.setText("=");
            startButton.setRotation(90);
            startDetection = true;
            startSoundGenerator();

        } else {
            textAmp.setText("0");
            pBarTarget.setProgress(0);
            bPinPointer.setBackgroundResource(R.drawable.pinpointer_bg_normal);
            isMovementState = true;
            startButton.setText(">");
            startButton.setRotation(0);
            startDetection = false;

            if (wGenerator != null) {
                start_generator = false;
                wGenerator.stopPlay();
            }
        }
    }

    /**
     * Switches between movement mode and the mode shown by the active pinpointer background.
     * Presses while detection is off are ignored.
     */
    public void onClickWorkState(View view) {
        if (startDetection) {

            if (isMovementState) {

                bPinPointer.setBackgroundResource(R.drawable.pinpointer_bg_act);
                isMovementState = false;
            } else {
                bPinPointer.setBackgroundResource(R.drawable.pinpointer_bg_normal);
                isMovementState = true;
            }
        }
    }

    public void onClickSettings(View view) {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Begins a manual balance. data_Analizer then routes samples to manualBalance until it has
     * collected 100 of them.
     */
    public void onClickBalance(View view) {
        manualBalanceActivated = true;
        textTarget.setText(R.string.balance);
        summ_balance_value = 0;
    }

    private void discrimState() {
        def_pref.getBoolean("discrim_key", false);
    }

    /**
     * Ads are hidden only when an upgrade flag is stored and origin is true. In every other case
     * the ads are loaded.
     */
    private void isPro() {
        if (pref_upgrade.getBoolean(Constants.UPGRADE_PRO, false) && origin ) {
            adsLayout.setVisibility(View.GONE);
            is_pro = true;
        } else if (pref_upgrade.getBoolean(Constants.UPGRADE_PRO_SECURE, false) && origin) {
            adsLayout.setVisibility(View.GONE);
            is_pro = true;
        } else {
            addAds();
        }
    }

    private void showAlertRate () {
        Intent intent = new Intent(MainActivity2.this, DialogRateApp.class);
        startActivity(intent);
    }

    /**
     * The stored counter rises by one on each creation, while the in-memory value is the count
     * before the increment. The dialog therefore first opens on the 12th creation, when the value
     * read is 11, and again on every later one. Once dont_show_rate is set, the value stays 0 and
     * no dialog opens.
     */
    private void setRateApperCount () {
        if (!dont_show_rate) {
            rate_apper_count = pref.getInt(RATE_APPER_COUNT, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(RATE_APPER_COUNT,rate_apper_count + 1);
            editor.apply();
        }
        if (rate_apper_count > rate_apertura_count && !dont_show_rate) {
            showAlertRate();
        }
    }

    private void drawerLayout () {
        drawerStringsArray = getResources().getStringArray(R.array.array_string_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(new DrawerAdapter(this, R.layout.drawer_list_item, drawerStringsArray, getLayoutInflater()));
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener2(mDrawerLayout, mDrawerList, MainActivity2.this));
    }

    /**
     * resTime measures the gap since the last beep in the other mode, and currentDetectTime the
     * gap since the last beep in movement mode.
     */
    private void nonFerrousObjectDetected() {
        resTime = System.currentTimeMillis() - lastTime;
        currentDetectTime = System.currentTimeMillis() - startDetectTime;

        // In movement mode a new beep starts only when more than time_offset (100) ms have passed
        // since the previous one started, whatever the strength.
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

        // Outside movement mode, the gap between beeps shrinks as the target grows: 200 − 3 ×
        // distance ms. Distance 0 gives 200 ms and 50 gives 50 ms. From 67 up the limit is 0 or
        // less, so every call beeps.
        if (resTime >= static_time_offset * 2 - distance * 3 && !isMovementState) {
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

    /**
     * Detections count only while detection is on and the reading exceeds intBalansPos.
     * realDataAmp is saved last so that the offset buttons rebuild the threshold from the most
     * recent reading.
     */
    public void data_Analizer(int data) {
        if (manualBalanceActivated || !origin) {
            manualBalance(data);
        } else if (startDetection) {
            updateRealAmp(data);
            if (data > intBalansPos) {
                updateDistance();
                nonFerrousObjectDetected();
            }
        }else {
            updateRealAmp(data);
        }
        realDataAmp = data;
    }

    public void updateMain(int data) {
        // This must run before updateDistance, which reads current_balans. For example, data 200
        // with intBalansPos 50 and offset 0 gives 150, which shows as 100.
        current_balans = data - intBalansPos - balansOffset;
        updateDistance();
        updateRealAmp(data);
        data_Analizer(data);
    }

    private void autoBalans(int data) {
        if (oneSecondDone) {
            intBalansPos = data + balansOffset;
            oneSecondDone = false;
        }
    }

    private void updateRealAmp(int data) {
        textRealAmp.setText(String.valueOf(data));
    }

    private void updateDistance() {
        int distance;

        // Values from 1 to 9 move only the bar, left raw, and do not change distance or the text.
        // Anything else is scaled to a percent and clamped: 75 gives 50, 300 gives 100 and −20
        // gives 0.
        if (current_balans < 10 && current_balans > 0) {
            pBarTarget.setProgress(current_balans);
        } else {
            distance = current_balans * 100 / value_cien_porcien;
            if (distance > 100) distance = 100;
            if (distance < 0) distance = 0;
            this.distance = distance;
            textAmp.setText(String.valueOf(distance));
            pBarTarget.setProgress(distance);
        }
    }

    /**
     * The first 100 calls add their samples and show the count on the bar and in the readout. The
     * next call sets the threshold to the average, with the offset reset to 0, and restores the
     * labels. For example, samples summing to 4200 give a threshold of 42.
     */
    private void manualBalance(int data) {
        if (balance_value_count > summ_balance_value_limit) {
            manualBalanceActivated = false;
            balance_value_count = 0;
            textTarget.setText(R.string.target);
            balansOffset = 0;
            intBalansPos = (summ_balance_value / (summ_balance_value_limit + 1)) + balansOffset;
            summ_balance_value = 0;
            pBarSens.setProgress(100);
        } else {
            balance_value_count ++;
            summ_balance_value = (summ_balance_value + data);
            pBarSens.setProgress(balance_value_count);
            textAmp.setText(String.valueOf(balance_value_count));
        }
    }

    private void setThemeColor() {
        try {
            // A non-numeric preference is logged and the background is left unchanged.
            String color_theme = def_pref.getString("theme_color_key","0");
            if (color_theme != null) {
                int themeColor = Integer.parseInt(color_theme);
                backgroundLayout.setImageResource(themeColorArray[themeColor]);
            } else {
                backgroundLayout.setImageResource(themeColorArray[0]);
            }

        } catch (NumberFormatException err) {
            Log.d("MyLog", "Color theme exeption : " + err);
        }
    }

    private void showAlertSubscribe() {
        // Opens the subscribe dialog only after the start alert has been turned off and the
        // subscribe dialog has not.
        if (dont_show_start_alert && !dont_showAlertSubscribe) {
            Intent intent = new Intent(MainActivity2.this, DialogSubscribe.class);
            startActivity(intent);
        }
    }

    private void showStartAlertState() {
        if (!dont_show_start_alert && origin) {
            Intent intent = new Intent(MainActivity2.this, StartAlert.class);
            startActivity(intent);
        }
    }

    private void showSCAlert () {
        Intent intent = new Intent(MainActivity2.this, SCAlert.class);
        startActivity(intent);
    }

    public TextView getTextFreq() {
        return textFreq;
    }

    /**
     * When "sound_channel_key" is "2", the sound plays on the left channel only; any other value
     * plays it on the right. The stream id is kept so that stopSoundNonFerrous can cut a beep
     * short before the next one starts.
     */
    private void playSoundNonFerrous() {
        float vol_n = def_pref.getFloat("my_slider", 0.5f);

        if (def_pref.getString("sound_channel_key","1").equals("2")) {
            soundStreamNonferrousId = sounds.play(soundEffectNonferrousId, vol_n, 0, 1, 0, 1.0f);
        } else {
            soundStreamNonferrousId = sounds.play(soundEffectNonferrousId, 0, vol_n, 1, 0, 1.0f);
        }
    }

    private void stopSoundNonFerrous() {
        sounds.stop(soundStreamNonferrousId);
    }

    private void stopSoundFerrous() {
        sounds.stop(soundEffectFerrousId);
    }

    protected void createSoundPool() {
        // SoundPool.Builder requires API 21. Older versions use the constructor, which allows up
        // to 5 simultaneous streams on the music stream.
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

    /**
     * Unloads the samples loaded on the previous resume before loading the chosen ones, so
     * repeated resumes do not pile up samples in the pool.
     */
    private void loadSound() {
        int resNonFerrousId = soundNonFerrousArray[Integer.parseInt(def_pref.getString("sound_main_key","0"))];
        int resFerrousId = soundFerrousArray[1];

        sounds.unload(soundEffectNonferrousId); // the samples of the previous resume
        sounds.unload(soundEffectFerrousId);
        soundEffectNonferrousId = sounds.load(this, resNonFerrousId, 1);
        soundEffectFerrousId = sounds.load(this, resFerrousId, 1);
    }

    /**
     * Initialises the mobile ads library with the app id and loads a banner request into the
     * adView.
     */
    private void addAds () {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_AUDIO_RECORD:

                // Granting sets the flag and shows the start alert, which still requires origin.
                // This callback does not build the recorder; onResume does so when both
                // state_activity_paused and permition_granted are true.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    showStartAlertState();
                    permition_granted = true;

                } else {
                    permition_granted = false;
                    String resString = getString(R.string.permission);
                    Toast.makeText(this,resString,Toast.LENGTH_LONG).show();
                }
        }
    }

    // Checks that the app runs under its original package name
    private void sc_control() {
        String scOrg = "co" + "m.nec" + "o.des" + "arrollo" + ".detector" + "deme" + "tal" + "es";
        // origin becomes true only when the package name equals scOrg. Otherwise SCAlert opens on
        // every resume, and onResume skips the rest of its setup.
        String packageName = getApplication().getPackageName();
        origin = packageName.endsWith("es");
        if (!scOrg.equals(packageName)) origin = false;
        if (!origin) showSCAlert();
    }

    public void updateCanvas() {
        canvasView.clearCanvas();
        // The path starts at the vertical middle. Each sample i is drawn at x = i, up to whichever
        // ends first, the canvas width or the buffer.
        canvasView.getMPath().moveTo(0, (canvasView.getHeight() / 2.0f));

        for (int i = 0; i < canvasView.getWidth() && i < audioBuffer.length; i++) {
            // This is integer division before the float conversion, so a sample of 1000 gives 12,
            // not 12.5. A full-scale 32767 moves the line about 409 px from the middle.
            float y = audioBuffer[i]/80;
            float y_res = (canvasView.getHeight() / 2.0f) + y;
            canvasView.getMPath().lineTo(i, y_res);
            canvasView.getMPath().moveTo(i, y_res);
        }
    }

    public void onClickManBalance(View view) {
        // Unlike onClickBalance, this leaves the label and the running sum as they are.
        manualBalanceActivated = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered before the origin check, so onPause can always unregister it.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        sc_control();
        if (origin) {
            setThemeColor();
            loadSound();
            discrimState();
            generatorIsOn = def_pref.getBoolean("internal_gen",false);

            if (pref_upgrade.getBoolean(Constants.UPGRADE_PRO, false) || pref_upgrade.getBoolean(Constants.UPGRADE_PRO_SECURE, false)) {
                adsLayout.setVisibility(View.GONE);
                is_pro = true;
            }
            startSoundGenerator();
            if (mAdView != null) {
                mAdView.resume();
            }
            // Recording is rebuilt only after a pause. On the first resume it still runs from
            // init, or it has not started because the permission was missing.
            if (state_activity_paused) {
                if (permition_granted) {
                    setAudioRecord();
                    getAudioData();
                }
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
        // Releases the sound pool, the ad and the recorder. Releasing the recorder also ends the
        // reader thread's loop.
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
        if (record != null) {
            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                stopAndReales();
            }
        }
        state_activity_paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mBatInfoReceiver);
        if (timer != null) {
            timer.cancel();
        }
        // Stops the tone and clears start_generator, so the next onResume can start it again.
        if (wGenerator != null && startDetection) {
            start_generator = false;
            wGenerator.stopPlay();
        }
        if (mAdView != null) {
            mAdView.pause();
        }
        if (record != null) {
            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                stopAndReales();
            }
        }
        // Marks that the recorder has been released, so onResume builds a new one and starts a new
        // reader thread.
        state_activity_paused = true;
    }

}
