/*
 * Shows a subscribe prompt by reusing the rate-app dialog layout. The title is replaced, the
 * positive button is hidden, and an image button and a "don't show again" button are shown. The
 * image button opens the subscribe link through an app chooser and closes the dialog without
 * writing any preference. The negative button stores DONT_SHOW_SUBSCRIBE as true in the
 * Constants.MY_PREFERENCIAS file and closes.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenlelia.desarrollo.detectordemetales.R;

import java.util.Locale;

public class DialogSubscribe extends Activity {

    private SharedPreferences pref;

    private String TAG = "MyLog";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // quitar el título del activity
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_app_layout); // Reutilizando un layout

        Button mPosButton;
        Button mNegButton;
        ImageButton mMiddleButton;

        // The same file DialogRateApp uses.
        pref = getSharedPreferences(Constants.MY_PREFERENCIAS, MODE_PRIVATE);

        TextView mAlertTitle = findViewById(R.id.alertTitleRate);
        mAlertTitle.setText(getResources().getString(R.string.subscribe));

        mPosButton = findViewById(R.id.posButtonRate);
        mNegButton = findViewById(R.id.negButtonRate);
        // getDimension already returns pixels, so the size is set in PX units; the default SP unit
        // would scale the value a second time.
        mNegButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_no_mostrar));
        mMiddleButton = findViewById(R.id.buttonSubscribe);
        mMiddleButton.setVisibility(View.VISIBLE);
        mPosButton.setVisibility(View.GONE);
        mNegButton.setVisibility(View.VISIBLE);
        mNegButton.setText(getString(R.string.no_mostrar_mas));

        // selector de idioma

        if (Locale.getDefault().getLanguage().equals("en")) {
            mMiddleButton.setImageResource(R.drawable.suscribete_en);
        } else {
            if (Locale.getDefault().getLanguage().equals("es")) {
                mMiddleButton.setImageResource(R.drawable.suscribete_es);
            } else {
                if (Locale.getDefault().getLanguage().equals("ru")) {
                    mMiddleButton.setImageResource(R.drawable.suscribete_ru);
                }
            }
        }

        if (getWindow() != null) {
            // para establecer el color de fondo transparente
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        mMiddleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.subscribe_link)));

                Intent intent2 = Intent.createChooser(intent, getString(R.string.open_with));
                // The check runs on the plain VIEW intent because the chooser wrapper itself
                // always resolves. If no app can open the link, nothing starts, but the dialog
                // still closes below.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent2); // abre el link mediante un selector de aplicaciones

                }

                finish();

            }
        });

        mNegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only this button writes the preference; tapping the image button leaves it
                // unchanged.
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean(Constants.DONT_SHOW_SUBSCRIBE, true);
                editor.apply();

                finish();
            }
        });

    }

}
