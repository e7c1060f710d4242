/*
 * Shows two custom-layout dialogs with transparent window backgrounds over an activity. One plays
 * a calibration gif from assets. The other is a one-time sensor choice that reads and writes its
 * shown flag through MainActivity's model, so it works only when called from MainActivity after
 * prefs are set. Picking the external sensor also switches the fragment and writes a version value
 * to the default preferences.
 */
package com.fenlelia.desarrollo.detectordemetales.utils_update

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.fenlelia.desarrollo.detectordemetales.R
import com.fenlelia.desarrollo.detectordemetales.databinding.CalibrationDialogBinding
import com.fenlelia.desarrollo.detectordemetales.databinding.SetSensorDialogBinding
import com.fenlelia.desarrollo.detectordemetales.fragments.FragmentManager
import com.fenlelia.desarrollo.detectordemetales.fragments.SmartHunterFragment
import com.fenlelia.desarrollo.detectordemetales.main.MainActivity
import pl.droidsonroids.gif.GifDrawable

object DialogManager {
    fun showCalibrationDialog(activity: AppCompatActivity) {
        activity.apply {
            AlertDialog.Builder(this).apply {
                val bind = CalibrationDialogBinding.inflate(LayoutInflater.from(activity))
                // The view is set on the built dialog, not on the builder, so the builder is used
                // only to create the dialog.
                val dialog = create()
                dialog.setView(bind.root)
                bind.imGig.setImageDrawable(GifDrawable(assets, "calibration.gif"))
                bind.bOk.setOnClickListener { dialog.dismiss() }
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
            }
        }
    }

    fun showChooseSensorDialog(activity: AppCompatActivity) {
        // Any activity other than MainActivity throws a ClassCastException here.
        val ma = activity as MainActivity
        Log.d("MyLog", "dialog is showed ${ma.model.getBoolPref("alertSetSensor")}")
        // The flag is saved only by a button press, so closing the dialog any other way leaves it
        // false and the dialog returns on the next launch.
        if (ma.model.getBoolPref("alertSetSensor")) return

        activity.apply {
            AlertDialog.Builder(this).apply {
                val defPrefs = PreferenceManager.getDefaultSharedPreferences(activity)
                val bind = SetSensorDialogBinding.inflate(LayoutInflater.from(activity))
                val dialog = create()
                dialog.setView(bind.root)
                bind.bInternal.setOnClickListener {
                    ma.model.saveBoolPref(true, "alertSetSensor")
                    dialog.dismiss() }
                bind.bExternal.setOnClickListener {
                    ma.model.saveBoolPref(true, "alertSetSensor")
                    FragmentManager.setFragment(SmartHunterFragment.newInstance(), activity)
                    // Stored in the default preferences, unlike the shown flag, which goes to the
                    // model's private file.
                    defPrefs.edit().putString(getString(R.string.choose_version_key), "1").apply()
                    dialog.dismiss() }
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
            }
        }
    }
}
