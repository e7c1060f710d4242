/*
 * Runs the detector's main screen: onViewCreated reads the sound and vibration settings from the
 * activity-shared MainViewModel, loads one sound into a SoundPool, starts battery-level updates
 * and sets up banner and interstitial ads unless the user has purchased. Callers drive feedback
 * through vibrate(), which plays the sound on a throttled schedule and vibrates. Taps on the wired
 * views go first to buttonCallback, and the menu button also opens the drawer and shows an
 * interstitial. onViewCreated must run before vibrate() so that the pool and sound id exist.
 */
@file:JvmName("MainFragmentKt")

package com.fenlelia.desarrollo.detectordemetales.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.SoundPool
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.fenlelia.desarrollo.detectordemetales.R
import com.fenlelia.desarrollo.detectordemetales.databinding.FragmentMainBinding
import com.fenlelia.desarrollo.detectordemetales.main.MainActivity
import com.fenlelia.desarrollo.detectordemetales.utils_update.AnimManager
import com.fenlelia.desarrollo.detectordemetales.utils_update.MainViewModel
import com.fenlelia.desarrollo.detectordemetales.utils_update.SoundManager

const val SOUND_OFFSET = 5

open class MainFragment : Fragment() {
    protected val model: MainViewModel by activityViewModels()
    lateinit var binding: FragmentMainBinding

    private var sPool: SoundPool? = null
    var interAd: InterstitialAd? = null
    private var fsCallback: FullScreenContentCallback? = null
    /**
     * Gets every click from the eight views wired in setOnClicks, and gets onInterAdShowed after
     * an interstitial is dismissed or when none is ready; while null these events are dropped.
     */
    var buttonCallback: ButtonCallback? = null
    /**
     * Set by callers and consumed by stopAnim, which animates it once and then clears it.
     */
    var currentAnimView: View? = null
    var vibManager: VibratorManager? = null
    var vib: Vibrator? = null
    /**
     * Counts the calls that playSound skipped; it goes back to 0 whenever a call gets past the
     * throttle.
     */
    private var soundOffsetCounter = 0
    private var soundId = 0
    private var isSoundOn = false
    private var isVibratorOn = false
    private var isPro = false


    /**
     * Registered in onViewCreated and unregistered in onDetach; battery changes are sticky
     * broadcasts, so the current level is shown as soon as it is registered, and -1 is shown if
     * the level extra is missing.
     */
    private val bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                if (this.action == Intent.ACTION_BATTERY_CHANGED) {
                    val level: Int = this.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    "Bat: $level%".also { binding.textBat.text = it }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnimManager.loadAnimation(activity as AppCompatActivity)
        activity?.registerReceiver(bReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        // Both settings default to on when nothing is stored.
        isSoundOn = model.getDefBoolPref(getString(R.string.sound_key), true)
        isVibratorOn = model.getDefBoolPref(getString(R.string.vibration_key), true)
        sPool = SoundManager.createSoundPool()
        isPro = model.isPurchased

        if (isPro) binding.adView.visibility = View.GONE
        // The stored sound choice, default "1", is parsed to an index into
        // SoundManager.soundList. A non-numeric or out-of-range value throws here.
        soundId =
            sPool!!.load(
                activity as AppCompatActivity, SoundManager.soundList[model.getDefPref(
                    getString(R.string.sound_main_key),
                    "1"
                ).toInt()], 1
            )
        if (!isPro) (activity as MainActivity).initAds(binding.adView)

        vib = getVibrator()
        setOnClicks()
        fullScreenContentCallbackAds()
    }


    /**
     * Undoes what onViewCreated set up: the banner, the receiver registration and the SoundPool.
     */
    override fun onDetach() {
        super.onDetach()
        binding.adView.destroy()
        activity?.unregisterReceiver(bReceiver)
        sPool?.release()
    }

    override fun onPause() {
        super.onPause()
        binding.adView.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.adView.resume()
    }


    private fun setOnClicks() {
        binding.bM.setOnClickListener(onClick())
        binding.bS.setOnClickListener(onClick())
        binding.bP.setOnClickListener(onClick())
        binding.bMas.setOnClickListener(onClick())
        binding.bMen.setOnClickListener(onClick())
        binding.tvFreq.setOnClickListener(onClick())
        binding.tvAmp.setOnClickListener(onClick())
        binding.bCalibrar.setOnClickListener(onClick())
    }

    /**
     * Each view gets its own listener; the callback is notified before the menu button opens the
     * drawer from the start edge and tries to show an interstitial.
     */
    private fun onClick(): View.OnClickListener {
        return View.OnClickListener { view ->
            buttonCallback?.onClick(view)
            if (view.id == R.id.bM) {
                (activity as MainActivity).binding.drawerLayout.openDrawer(Gravity.START)
                showInterAdd()
            }

        }
    }


    /**
     * Plays once every soundCounter + 1 calls, e.g. with soundCounter 3 the counter goes 0→1→2→3
     * over three silent calls and the fourth resets it and plays; with 0 every call plays.
     * Counting goes on even when sound is off.
     */
    private fun playSound(soundCounter: Int) {
        if (soundOffsetCounter < soundCounter) {
            soundOffsetCounter++
            return
        } else
            soundOffsetCounter = 0

        if (isSoundOn) {
            sPool?.play(soundId, 1f, 1f, 1, 0, 1f)
        }
    }

    fun stopAnim() {
        if (currentAnimView != null)
            AnimManager.startScaleAnim(currentAnimView!!, currentAnimView)
        currentAnimView = null
    }

    /**
     * On API 31+ the default vibrator comes from VibratorManager, which is also kept in
     * vibManager; older versions use the deprecated vibrator service.
     */
    private fun getVibrator(): Vibrator? {
        val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            vibManager =
                activity?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibManager!!.getDefaultVibrator()
        } else {
            @Suppress("DEPRECATION")
            activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        return vibrator
    }


    /**
     * Each call advances the sound throttle, but when vibration is on the 500 ms vibration fires
     * on every call, not throttled.
     */
    fun vibrate(soundCounter: Int) {
        playSound(soundCounter)
        if (isVibratorOn) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vib?.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vib?.vibrate(500)
            }
        }
    }


    /**
     * The callback is created before the first load, so every loaded ad gets it; each dismissal
     * drops the used ad, loads the next one and notifies buttonCallback.
     */
    private fun fullScreenContentCallbackAds() {
        if (isPro) return
        fsCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                interAd = null
                loadInterstitialAd()
                buttonCallback?.onInterAdShowed()
            }
        }
        loadInterstitialAd()
    }


    /**
     * Only success is handled: if loading fails, interAd stays null and showInterAdd goes straight
     * to onInterAdShowed.
     */
    private fun loadInterstitialAd() {
        InterstitialAd.load(
            activity as AppCompatActivity,
            getString(R.string.gen_settings_open),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interAd = ad
                    interAd!!.fullScreenContentCallback = fsCallback
                }
            })
    }

    /**
     * In both paths buttonCallback gets onInterAdShowed, either after the shown ad is dismissed
     * through fsCallback or right away when no ad is loaded.
     */
    fun showInterAdd() {
        if (interAd != null) {
            interAd!!.show(activity as AppCompatActivity)
        } else
            buttonCallback?.onInterAdShowed()
    }

    interface ButtonCallback {
        fun onClick(it: View)
        fun onInterAdShowed()
    }

}
