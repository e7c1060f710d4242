/*
 * Shows a dialog-style activity with no title bar that asks the user to rate the app, using the
 * shared preferences file named by Constants.MY_PREFERENCIAS. The positive button stores
 * DONT_SHOW_RATE as true, opens the app's store listing and closes the dialog. The negative button
 * resets the number stored under RATE_APPER_COUNT to 0 and closes. Both keys add MainActivity's
 * class name to a fixed prefix, so any other code reading them must build them the same way.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenlelia.desarrollo.detectordemetales.MainActivity;
import com.fenlelia.desarrollo.detectordemetales.R;

public class DialogRateApp extends Activity {

    public final String RATE_APPER_COUNT = "rateapper" + MainActivity.class.getName(); // clave para el contador de lanzamiento Rate App
    public final String DONT_SHOW_RATE = "dont_show_rate" + MainActivity.class.getName(); // clave para indicar que no mostrar Rate App mas.

    private SharedPreferences pref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_app_layout);

        Button mPosButton;
        Button mNegButton;

        // This is the same file the other dialogs use.
        pref = getSharedPreferences(Constants.MY_PREFERENCIAS, MODE_PRIVATE);

        TextView mAlertTitle = findViewById(R.id.alertTitleRate);

        mPosButton = findViewById(R.id.posButtonRate);
        mNegButton = findViewById(R.id.negButtonRate);

        mPosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is saved with apply before leaving, so it is written in the background
                // even though finish follows at once.
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean(DONT_SHOW_RATE, true);
                editor.apply();

                rateThisApp();

                finish();

            }
        });

        // A transparent window background lets only the layout's own drawn area show, not a
        // default window frame around it.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        mNegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = pref.edit();
                editor.putInt(RATE_APPER_COUNT, 0);
                editor.apply();

                finish();
            }
        });

    }

    private void rateThisApp() {

        // The market scheme is handled by a store app. When no app can open it, startActivity
        // throws ActivityNotFoundException, and the catch opens the same listing as a web page
        // instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
