/*
 * Reads the phone's magnetometer, shows the field magnitude as a number, on two progress bars and
 * as a scrolling trace, and flags readings outside a max/min pair of thresholds. onViewCreated
 * restores the thresholds, waits for the canvas to be laid out, then registers the sensor; after
 * that each onSensorChanged drives the display, the detection check and the trace. Tapping a
 * non-button view selects it, the plus/minus and balance buttons then edit the selected number,
 * and a one-second timer clears the selection after several idle ticks. The sensor is
 * re-registered in onResume and unregistered in onPause and onDetach, and the thresholds are
 * written back to the model on detach.
 */
package com.fenlelia.desarrollo.detectordemetales.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.fenlelia.desarrollo.detectordemetales.R
import com.fenlelia.desarrollo.detectordemetales.utils_update.AnimManager
import com.fenlelia.desarrollo.detectordemetales.utils_update.DialogManager
import java.util.Timer
import java.util.TimerTask
import kotlin.math.sqrt

/**
 * Upper bound for both progress bars and for any value setAdjustValue can produce.
 */
const val MAX_PROGRESS = 200
/**
 * balance() shows an interstitial once its counter has passed this value, so on every sixth call
 * after a reset.
 */
const val MAX_INTER_ADS_COUNTER = 4
class DefaultDetectorFragment : MainFragment(), MainFragment.ButtonCallback, SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var timer: Timer? = null
    /**
     * One sample per pixel column of the canvas; stays null until the first layout pass, and
     * updateCanvas skips drawing while it is null.
     */
    var canvasArray: FloatArray? = null
    /**
     * Pausing only freezes the trace and the X/Y/Z text; the number, progress bars and detection
     * keep updating.
     */
    private var isPaused = false
    /**
     * Idle ticks of the selection timer: reset by startTimer and setAdjustValue, forced to 10 on
     * deselect so the next tick stops it.
     */
    var timerStopCounter = 0
    private var showInterAdsCounter = 0

    /**
     * Handles two concerns in order: first selection of a tappable value view, then the action of
     * a control button.
     */
    override fun onClick(view: View) {
        if (view !is Button) {
            when (view.id) {
                // The control ids are excluded so tapping them never changes which view is
                // selected.
                R.id.bS, R.id.bMas, R.id.bMen,
                R.id.bP, R.id.bM -> {}
                else -> {
                    AnimManager.startScaleAnim(view, currentAnimView)
                    // Tapping the selected view again deselects it; tapping another one selects it
                    // and restarts the idle timer.
                    if (view == currentAnimView) {
                        currentAnimView = null
                        timerStopCounter = 10
                    } else {
                        currentAnimView = view
                        startTimer()
                    }
                }
            }
        }

        when (view.id) {
            R.id.bS -> {
                isPaused = !isPaused
                binding.bS.setImageResource(if (isPaused) R.drawable.ic_play else R.drawable.ic_pause)
            }
            R.id.bMas -> {
                setAdjustValue(1)
            }
            R.id.bMen -> {
                setAdjustValue(-1)
            }
            R.id.bP -> {
                balance()
            }
            R.id.bM -> {}
            R.id.bCalibrar -> {
                DialogManager.showCalibrationDialog(activity as AppCompatActivity)
            }
        }
    }

    override fun onInterAdShowed() {
    }

    companion object {
        @JvmStatic
        fun newInstance() = DefaultDetectorFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        buttonCallback = this
        binding.apply {
            tvAmp.text = model.maxValue
            tvFreq.text = model.minValue
            bS.setImageResource(R.drawable.ic_pause)
        }
        onCanvasReady()
        setUpUI()
        initSensor()
    }

    private fun setUpUI() = with(binding) {
        tvInfoAmp.setText(R.string.max)
        tvInfoFreq.setText(R.string.min)
        bP.setText(R.string.balance)
        pBarTarget.max = MAX_PROGRESS
        pBarSens.max = MAX_PROGRESS
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun initSensor() {
        sensorManager = activity?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager?.apply {
            registerListener(
                this@DefaultDetectorFragment,
                getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_FASTEST
            )
        }
    }

    /**
     * Nudges the selected view's number by shift, kept in 1..MAX_PROGRESS: "200" with +1 stays
     * "200", "1" with -1 stays "1". Text that is not an integer makes toInt throw.
     */
    private fun setAdjustValue(shift: Int) {
        if ((currentAnimView ?: return) !is TextView) return

        val currNum: Int
        (currentAnimView as TextView).apply {
            currNum = text.toString().toInt()
            timerStopCounter = 0
            // A value already outside the range (for example "0") is left unchanged, though the
            // idle counter has still been reset.
            if (currNum !in 1..MAX_PROGRESS) return
            val newNum = (currNum + shift).takeIf { it > 0 } ?: 1
            text = if (newNum > MAX_PROGRESS) MAX_PROGRESS.toString() else newNum.toString()
        }
    }

    /**
     * Accuracy 1, 2 and 3 match the platform's low, medium and high status values; low and medium
     * show the calibrate button, high hides it.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        if (sensor != null && sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            when (accuracy) {
                // Accuracy 0 (unreliable) leaves the current label and button as they are.
                0 -> {
                }
                1 -> {
                    binding.apply {
                        tvAccuracy.setText(R.string.sensor_accuracy_low)
                        tvAccuracy.setTextColor(Color.RED)
                        bCalibrar.visibility = View.VISIBLE
                    }
                }
                2 -> {
                    binding.apply {
                        tvAccuracy.setText(R.string.sensor_accuracy_medium)
                        tvAccuracy.setTextColor(Color.YELLOW)
                        bCalibrar.visibility = View.VISIBLE
                    }
                }
                3 -> {
                    binding.apply {
                        tvAccuracy.setText(R.string.sensor_accuracy_high)
                        tvAccuracy.setTextColor(
                            ContextCompat.getColor(
                                activity as AppCompatActivity,
                                R.color.blue_light
                            )
                        )
                        bCalibrar.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.sensor?.type != Sensor.TYPE_MAGNETIC_FIELD) return
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // Field strength is the length of the x/y/z vector, e.g. 30, 40, 0 gives 50.
        val mag = sqrt((x * x + y * y + z * z).toDouble())
        binding.apply {
            // The number shown is capped at 999, but the progress bars, detection and trace use
            // the uncapped value.
            tvTarget.text = if (mag.toInt() > 999) 999.toString() else mag.toInt().toString()
        }
        showProgress(mag)
        detection(mag.toInt())
        updateCanvas(
            mag.toInt(),
            "X = " + x.toInt().toDouble() + " Y = " + y.toInt().toDouble() + " Z = " + z.toInt().toDouble()
        )
    }

    /**
     * Counts calls for the interstitial, then with no selection sets the max threshold ten above
     * the current reading (reading 50 gives max 60); with a text view selected it copies the
     * reading into it and ends the selection animation.
     */
    private fun balance() {
        if (showInterAdsCounter > MAX_INTER_ADS_COUNTER) {
            showInterAdd()
            showInterAdsCounter = 0
        } else {
            showInterAdsCounter++
        }

        if (currentAnimView == null) {
            val targetValue = binding.tvTarget.text.toString().toInt() + 10
            val targetValueStr = targetValue.toString()
            binding.tvAmp.text = targetValueStr
        } else if (currentAnimView is TextView) {
            (currentAnimView as TextView).text = binding.tvTarget.text.toString()
            stopAnim()
        }
    }

    private fun showProgress(mag: Double) {
        binding.pBarTarget.progress = mag.toInt()
        binding.pBarSens.progress = mag.toInt()
    }

    /**
     * Shows the reading in red and vibrates when it is above the max text or below the min text,
     * e.g. max 60, min 20, reading 70; otherwise the reading is shown in the theme's white.
     */
    private fun detection(mag: Int) {
        binding.apply {
            if (tvAmp.text.toString().toInt() < mag || tvFreq.text.toString().toInt() > mag) {
                tvTarget.setTextColor(
                    ContextCompat.getColor(
                        activity as AppCompatActivity,
                        R.color.red
                    )
                )
                vibrate(20)
            } else {
                tvTarget.setTextColor(
                    ContextCompat.getColor(
                        activity as AppCompatActivity,
                        R.color.white_theme
                    )
                )
            }
        }
    }

    /**
     * Replaces any running timer; ticks every second after a one-second delay, so an untouched
     * selection ends on the seventh tick.
     */
    private fun startTimer() {
        timerStopCounter = 0
        timer?.cancel()
        timer = null
        timer = Timer("MyTimer")
        timer?.schedule(object : TimerTask() {
            override fun run() {
                if (timerStopCounter > 5) {
                    // The stop runs on the UI thread because it touches views; the TimerTask runs
                    // on the timer's own thread.
                    activity?.runOnUiThread {
                        stopAnim()
                        // Inside this lambda this is the TimerTask, so only the task is cancelled,
                        // not the Timer object.
                        this.cancel()
                        timerStopCounter = 0
                    }
                } else timerStopCounter++
            }
        }, 1000, 1000)
    }

    /**
     * Treats canvasArray as a scroll buffer: the newest magnitude goes into the last column, each
     * pass shifts every column left by one, and the whole path is redrawn from scratch.
     */
    private fun updateCanvas(mag: Int, xyz: String) {
        if (isPaused || canvasArray == null) return
        binding.tvXyz.text = xyz
        // Baseline sits at two thirds of the view height; samples are drawn upward from it as c
        // minus the value.
        val c: Float = binding.canvasView.height - binding.canvasView.height / 3f

        canvasArray?.set(binding.canvasView.width - 1, mag.toFloat())
        binding.canvasView.clearCanvas()
        binding.canvasView.mPath.moveTo(0f, c)

        for (i in 0 until binding.canvasView.width) {
            if (i + 1 < binding.canvasView.width) canvasArray?.set(i, canvasArray!![i + 1])

            binding.canvasView.mPath.lineTo(
                i.toFloat(),
                c - canvasArray!![i]
            )

            if (i + 1 < binding.canvasView.width) binding.canvasView.mPath.moveTo(
                i.toFloat(),
                c - canvasArray!![i]
            )
        }
    }

    /**
     * Sizes canvasArray to the canvas width once it is known; the listener removes itself so the
     * buffer is built only on the first layout.
     */
    private fun onCanvasReady() {
        val binding = binding
        binding.canvasView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("ObsoleteSdkInt")
            override fun onGlobalLayout() {
                binding.canvasView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                canvasArray = FloatArray(binding.canvasView.width)
                for (i in 0 until binding.canvasView.width) {
                    canvasArray?.set(i, 0f)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        initSensor() // registering the same listener again changes nothing
    }

    override fun onPause() {
        super.onPause()
        sensorManager?.unregisterListener(this)
    }

    /**
     * Saving the threshold texts here lets onViewCreated put them back when the fragment is shown
     * again.
     */
    override fun onDetach() {
        super.onDetach()
        model.maxValue = binding.tvAmp.text.toString()
        model.minValue = binding.tvFreq.text.toString()
        sensorManager?.unregisterListener(this)
        timer?.cancel()
    }


}
