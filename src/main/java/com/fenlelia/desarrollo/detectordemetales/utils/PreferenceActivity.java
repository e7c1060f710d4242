/*
 * Fills the window's own content frame, android.R.id.content, with a new SettingsFragment through
 * the platform fragment manager, so the screen needs no layout file.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Settings screen of the older screens: hosts SettingsFragment.
 */
public class PreferenceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }
}
