/*
 * Shows a one-button start-up notice in the rate_app_layout dialog. The title comes from
 * R.string.title_alert and the negative button is hidden. Pressing OK records
 * DONT_SHOW_ALERT_START as true in the MY_PREFERENCIAS file, then closes the screen.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenlelia.desarrollo.detectordemetales.R;

public class StartAlert extends Activity {


    private SharedPreferences pref;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //You hide the title window
        setContentView(R.layout.rate_app_layout);




        // The flag is written to this named private file, not to the default preferences.
        pref = getSharedPreferences(Constants.MY_PREFERENCIAS, MODE_PRIVATE);
        TextView titulo_disc2 = findViewById(R.id.alertTitleRate);
        String titulo = getResources().getString(R.string.title_alert);
        titulo_disc2.setText(titulo);



        Button positiveButton = findViewById(R.id.posButtonRate);
        Button negativeButton = findViewById(R.id.negButtonRate);

        String boton_pos = getResources().getString(R.string.ok);
        positiveButton.setText(boton_pos);

        negativeButton.setVisibility(View.GONE);

        positiveButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                SharedPreferences.Editor edit =pref.edit();
                edit.putBoolean(Constants.DONT_SHOW_ALERT_START, true);
                // apply writes in the background, so finish runs without waiting for the disk.
                edit.apply();
                finish();

            }

        });

        if (getWindow()!=null){
            // With a clear window background, only the layout's own background is drawn, not the
            // window's default fill.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        negativeButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){

                // Closes without storing the flag; the button is hidden above.
                finish();
            }
        });

    }
}
