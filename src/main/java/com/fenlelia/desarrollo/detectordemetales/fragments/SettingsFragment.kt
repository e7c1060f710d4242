/*
 * Builds the settings screen from an XML preference resource, keeps each preference's summary
 * showing its current value, and enables some settings only when the activity-scoped view model
 * reports a purchase. onCreatePreferences inflates the screen, then looks up the preferences,
 * attaches change listeners, fills summaries from stored values and applies the enabled state.
 * Every step after inflation reads the preference fields that initPrefs fills. List-style
 * summaries come from string arrays, using the stored value parsed as an integer index.
 */
package com.fenlelia.desarrollo.detectordemetales.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.fenlelia.desarrollo.detectordemetales.R
import com.fenlelia.desarrollo.detectordemetales.utils.Constants
import com.fenlelia.desarrollo.detectordemetales.utils_update.MainViewModel

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Shared with the host activity through activityViewModels, so the purchase flag read here is
     * the activity's copy; this class reads it only in isPro.
     */
    val model: MainViewModel by activityViewModels()

    // préférences
    private var prefSetSensor: Preference? = null
    private var prefRx     : Preference? = null
    private var prefTimeOffset     : Preference? = null
    private var prefFreqPro: Preference? = null
    private var prefGenChannel     : Preference? = null
    private var prefSound: Preference? = null
    private var prefGenPro: Preference? = null
    private var prefDiscrim: Preference? = null
    private var mainPrefs: SharedPreferences? = null

    /**
     * The order matters: preferences must exist before initPrefs can find them, and the later
     * steps use the fields initPrefs assigns.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference, rootKey)
        initPrefs()
        onPreferenceChange()
        setSummary()
        enableProSettings()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the view built by PreferenceFragmentCompat and only changes its background colour.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view.setBackgroundColor(
            ContextCompat.getColor(activity as AppCompatActivity, R.color.settings_bg)
        )
        return view
    }

    private fun initPrefs() {
        prefSetSensor   = findPreference(getString(R.string.choose_version_key))
        prefRx          = findPreference(getString(R.string.rx_divider_key))
        prefTimeOffset  = findPreference(getString(R.string.editTimeOffset))
        prefFreqPro     = findPreference(getString(R.string.edit_freq_pref))
        prefGenChannel  = findPreference(getString(R.string.sound_channel_key))
        prefSound       = findPreference(getString(R.string.sound_main_key))
        prefGenPro      = findPreference(getString(R.string.internal_gen))
        prefDiscrim     = findPreference(getString(R.string.discrim_key))

        (prefFreqPro as EditTextPreference).setOnBindEditTextListener { editText ->
            editText.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
        }

        (prefTimeOffset as EditTextPreference).setOnBindEditTextListener { editText ->
            editText.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
        }

        // These two show their raw entered value as the summary. Only the time offset is
        // restricted to signed numeric input; the rx divider keeps the default keyboard.
        prefRx?.onPreferenceChangeListener              = onPrefChangeCommon()
        prefTimeOffset?.onPreferenceChangeListener      = onPrefChangeCommon()
    }

    private fun enableProSettings(){
        // Read once, because enableProSettings is only called from onCreatePreferences. A later
        // change to the purchase flag takes effect only when the preferences are created again.
        val enabled = isPro()
        prefGenPro?.isEnabled      = enabled
        prefFreqPro?.isEnabled     = enabled
        prefGenChannel?.isEnabled  = enabled
        prefSound?.isEnabled       = enabled
        prefDiscrim?.isEnabled     = enabled
    }

    private fun isPro(): Boolean = model.isPurchased

    private fun onPreferenceChange() {
        // The stored value is an index into version_array, so "2" shows element 2. A value that is
        // not an integer makes toInt throw.
        prefSetSensor?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            preference.summary = resources.getStringArray(
                R.array.version_array
            )[newValue.toString().toInt()]
            true
        }
        // Matches the " Hz" suffix that setSummary adds, so the summary looks the same before and
        // after an edit.
        prefFreqPro?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            preference.summary = "$newValue Hz"
            true
        }
        // Channel values are one-based, so "1" maps to element 0 of sound_channel_set_array and
        // "0" would be out of range.
        prefGenChannel?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            preference.summary = resources.getStringArray(
                R.array.sound_channel_set_array
            )[newValue.toString().toInt()-1]
            true
        }
        prefSound?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            preference.summary = resources.getStringArray(
                R.array.sound_name_set_array
            )[newValue.toString().toInt()]
            true
        }
    }

    /**
     * Shows the stored values when the screen first opens, since the change listeners only fire on
     * later edits. Each lookup passes a default for keys not yet saved, such as "0" for version
     * and sound and "1" for channel.
     */
    private fun setSummary() {
        val sharedPreferences = prefSetSensor?.preferenceManager?.sharedPreferences
        prefSetSensor?.summary = resources.getStringArray(
            R.array.version_array
        )[sharedPreferences?.getString(getString(R.string.choose_version_key), "0")
            .toString().toInt()]
        prefRx?.summary        = sharedPreferences?.getString(getString(R.string.rx_divider_key), "100")
            .toString()
        prefTimeOffset?.summary= sharedPreferences?.getString(getString(R.string.editTimeOffset), "5")
            .toString()
        // If nothing is stored, Constants.DEF_FREQ_GEN is shown with " Hz" appended.
        prefFreqPro?.summary   = sharedPreferences?.getString(getString(R.string.edit_freq_pref), Constants.DEF_FREQ_GEN)
            .toString() + " Hz"
        // Uses the same minus-one offset as the channel listener. The default "1" selects the
        // first entry.
        prefGenChannel?.summary= resources.getStringArray(
            R.array.sound_channel_set_array
        )[sharedPreferences?.getString(getString(R.string.sound_channel_key), "1")
            .toString().toInt()-1]
        prefSound?.summary     = resources.getStringArray(
            R.array.sound_name_set_array
        )[sharedPreferences?.getString(getString(R.string.sound_main_key), "0")
            .toString().toInt()]
    }

    /**
     * Returns a new listener on each call. Returning true lets the preference save the new value
     * after the summary is updated.
     */
    private fun onPrefChangeCommon() = Preference.OnPreferenceChangeListener { preference, newValue ->
        preference.summary = newValue.toString()
        true
    }

}
