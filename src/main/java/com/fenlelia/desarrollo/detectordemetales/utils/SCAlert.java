/*
 * Shows an activity that reuses the rate-app layout as a notice: a red title from sc_code and a
 * single visible button labelled official_app. Pressing the button builds a store details address,
 * shows it in a toast, opens it through an app chooser when some activity can handle it, and then
 * closes the screen. The window background is made transparent.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenlelia.desarrollo.detectordemetales.R;

public class SCAlert extends Activity {
    private SharedPreferences pref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_app_layout);

        TextView title_alert = (TextView)findViewById(R.id.alertTitleRate);
        title_alert.setTextColor(Color.RED);
        title_alert.setText(getResources().getString(R.string.sc_code));

        Button posButton =  findViewById(R.id.posButtonRate);
        Button negButton =  findViewById(R.id.negButtonRate);
        posButton.setText(getResources().getString(R.string.official_app));
        negButton.setVisibility(View.GONE);
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                // The package id and the address below are assembled from string pieces; the same
                // string is shown in the toast and used as the intent data.
                String _id = "com.fenlelia.desarrollo" + ".detectordemetal";
                String url = "ht" + "tps" + ":/" + "/play.google.com/store/apps/details?id=" +
                                _id + ("e") + "s";

                Toast.makeText(SCAlert.this,url,Toast.LENGTH_SHORT).show();
                shareIntent.setData(Uri.parse(url));
                Intent chooser = Intent.createChooser(shareIntent, getString(R.string.open_with));
                // When no activity resolves the view intent, nothing is started, but the screen
                // still finishes.
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(chooser);
                }
                SCAlert.this.finish();
            }
        });


        if(getWindow()!=null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The negative button is set to GONE above, so this close handler only runs if that
        // visibility changes.
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCAlert.this.finish();
            }
        });

    }



}
