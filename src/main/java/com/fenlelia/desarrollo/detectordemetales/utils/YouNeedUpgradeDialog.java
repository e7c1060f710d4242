/*
 * Shows a title asking for the Pro upgrade and a single OK button that closes the screen, using
 * the same rate_app_layout as StartAlert. SettingsFragment starts it when a disabled preference is
 * tapped. Nothing is stored.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenlelia.desarrollo.detectordemetales.R;

public class YouNeedUpgradeDialog extends Activity {

    private TextView alertTitle;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //You hide the title window
        setContentView(R.layout.rate_app_layout);



        Button ok_Button = findViewById(R.id.posButtonRate);
        ok_Button.setText(getString(R.string.ok));

        Button noBtn;
        noBtn = findViewById(R.id.negButtonRate);
        // Only one choice is offered, so the shared layout's second button is hidden.
        noBtn.setVisibility(View.GONE);

        alertTitle = findViewById(R.id.alertTitleRate);
        alertTitle.setText(getString(R.string.you_need_ugrade_pro));

        ok_Button.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        if (getWindow()!=null){
            // Clear window background, as in StartAlert, so only the layout's own background is
            // drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

}
