/*
 * Builds the settings screen from R.xml.preference and gates the pro entries on two upgrade flags
 * kept in a separate private preferences file. Unless either flag is true, the frequency, internal
 * generator, main sound, channel, discrimination and slider entries are disabled. onCreate then
 * colours two titles, fills summaries from the stored values and installs change listeners that
 * rewrite each summary, refusing non-integer frequency and time-offset input. onCreateView adds a
 * touch listener to the list, so that releasing a finger over a disabled row opens
 * YouNeedUpgradeDialog instead of doing nothing.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenlelia.desarrollo.detectordemetales.R;

public class SettingsFragment extends PreferenceFragment {

    /**
     * Set in onCreate from the upgrade flags: true when either flag is set.
     */
    private boolean isPremiumUser = false;
    /**
     * The store behind this screen's preferences, taken from the frequency preference; the initial
     * summaries are read from it.
     */
    private SharedPreferences def_pref;
    private Preference pref_sound;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any findPreference call, since those look up entries inflated from this
        // XML.
        addPreferencesFromResource(R.xml.preference);

        final Preference pref_edit = findPreference("edit_freq_pref");
        final Preference pref_autobalance_time= findPreference("editTimeOffset");
        final Preference my_slider = findPreference("my_slider");
        SharedPreferences pref_upgrade = getActivity().getSharedPreferences(Constants.PREF_UPGRADE_MAIN, Context.MODE_PRIVATE);

        pref_sound= findPreference("sound_key");

        PreferenceCategory ajustes_user_category = (PreferenceCategory) findPreference("ajustes_pro_key");
        final Preference pref_freq = findPreference("edit_freq_pref");
        final Preference pref_internal_gen = findPreference("internal_gen");
        final Preference pref_sound_channel = findPreference("sound_channel_key");
        final Preference pref_ajustes_pro_disc = findPreference("ajustes_pro_disc_key");
        Preference pref_sound_main= findPreference("sound_main_key");
        Preference pref_discrim = findPreference("discrim_key");


        // Either of the two flags unlocks the pro entries; both read as false when absent, so a
        // missing flag counts as not upgraded.
        if ((!pref_upgrade.getBoolean(Constants.UPGRADE_PRO, false)) && (!pref_upgrade.getBoolean(Constants.UPGRADE_PRO_SECURE, false))) {

            pref_freq.setEnabled(false);
            pref_internal_gen.setEnabled(false);
            pref_sound_main.setEnabled(false);
            pref_sound_channel.setEnabled(false);
            pref_discrim.setEnabled(false);
            isPremiumUser= false;
            my_slider.setEnabled(false);

        } else {

            pref_freq.setEnabled(true);
            pref_internal_gen.setEnabled(true);
            pref_sound_main.setEnabled(true);
            my_slider.setEnabled(true);
            pref_sound_channel.setEnabled(true);

            pref_discrim.setEnabled(true);
            isPremiumUser= true;
        }

        // The title is rebuilt as a SpannableString so that a colour span covering its whole
        // length can be applied; the category itself is neither enabled nor disabled here.
        Spannable ajustes_pro_category_title = new SpannableString(ajustes_user_category.getTitle().toString());
        ajustes_pro_category_title.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), 0, ajustes_pro_category_title.length(), 0);
        ajustes_user_category.setTitle(ajustes_pro_category_title);



        Spannable sb1 = new SpannableString(pref_ajustes_pro_disc.getTitle().toString());
        sb1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), 0, sb1.length(), 0);
        pref_ajustes_pro_disc.setTitle(sb1);




        // This is the store the preference widgets write to, so the summaries below show the saved
        // values.
        def_pref = pref_edit.getSharedPreferences();

        // The frequency is stored as a string, so the summary is the raw stored text plus " Hz";
        // for example, "400" gives "400 Hz".
        String myFreq = def_pref.getString("edit_freq_pref", Constants.DEF_FREQ_GEN);
        String my_prefix_for_freq = " Hz";   // Hz string for the freq change
        String freq_with_prefix = myFreq + my_prefix_for_freq; //add the prefix to the personalized freq

        try {

            // The slider stores a fraction that is scaled by 100 and truncated, so 0.756 shows as
            // "75 %" and the default 0.50 as "50 %".
            float percent= def_pref.getFloat("my_slider", 0.50F);
            int percent_slider_entier= (int) (percent * 100);
            String slider_summary=  percent_slider_entier + " %";
            my_slider.setSummary(slider_summary);
        } catch (NumberFormatException n) {

            n.printStackTrace();
        }


        pref_edit.setSummary(freq_with_prefix);

        // Runs before the new value is saved; returning true lets the value be stored.
        my_slider.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object sliderPorc) {


                try {
                    // For example, 0.3 gives "30 %". If the value cannot be parsed, the summary
                    // keeps its old text, but true is still returned and the value is saved.
                    float newSliderporc = Float.parseFloat(sliderPorc.toString());
                    int percent_slider_entier= (int) (newSliderporc * 100);
                    String slider_summary=  percent_slider_entier + " %";

                    my_slider.setSummary(slider_summary);

                } catch (NumberFormatException e) {

                    e.printStackTrace();
                }

                return true;
            }
        });

        // A value that is not an integer is not stored: the toast warns, and the summary keeps its
        // old text.
        pref_autobalance_time.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                try {
                    // For example, "250" becomes the summary "250 mS".
                    int t = Integer.parseInt(newValue.toString());
                    String new_time_value = t + " mS";
                    pref_autobalance_time.setSummary(new_time_value);
                } catch (NumberFormatException e) {

                    Toast.makeText(getActivity(), getString(R.string.wrong_value), Toast.LENGTH_LONG).show();
                    return false;
                }

                return true;
            }
        });





        // Same rule as the time offset: a non-integer frequency is not stored.
        pref_edit.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                try {
                    // Integer.parseInt also rejects decimals such as "400.5" and numbers outside
                    // the int range; "400" gives "400 Hz".
                    int x = Integer.parseInt(newValue.toString());
                    String new_freq_str = x + " Hz";
                    pref_edit.setSummary(new_freq_str);

                } catch (NumberFormatException e) {

                    Toast.makeText(getActivity(), getString(R.string.wrong_value_freq), Toast.LENGTH_LONG).show();
                    return false;
                }

                return true;
            }
        });
    }

    /**
     * Opens YouNeedUpgradeDialog to ask for the upgrade to Pro.
     */
    private void showAlertDialogUpgrade() {

        // Starts the dialog as a new activity from the hosting activity, with a fixed string extra
        // under "main_screen_key".
        Intent start_config_alert = new Intent(getActivity(), YouNeedUpgradeDialog.class);
        String main_screen_key = "000";
        start_config_alert.putExtra("main_screen_key", main_screen_key);
        getActivity().startActivity(start_config_alert);

    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // PreferenceFragment creates the list, so the listener can only be attached after
        // super.onCreateView has built it.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        final ListView listView = root.findViewById(android.R.id.list);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only a finger release counts, so one tap opens the dialog at most once.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Maps the touch point to an adapter row; a point outside every row gives
                    // INVALID_POSITION.
                    int position = listView.pointToPosition((int)event.getX(),(int)event.getY());

                    //Positions 0, 4, 7 and 12 are always skipped
                    if (position != ListView.INVALID_POSITION
                            && position != 0 && position != 4 && position != 7 && position != 12) {

                        ListAdapter listAdapter = listView.getAdapter();
                        Preference preference = (Preference) listAdapter.getItem(position);

                        // A disabled preference gets no click of its own, so this check is what
                        // reacts to taps on locked pro entries.
                        if (!preference.isEnabled()) {
                           showAlertDialogUpgrade();
                        }

                    }
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // enabled rows still get their normal clicks.
                return false;
            }
        });

        return root;
    }

}
