package com.fenlelia.desarrollo.detectordemetales.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.VideoTutorialsScreen;
import com.fenlelia.desarrollo.detectordemetales.main.MainActivity2;
import com.fenlelia.desarrollo.detectordemetales.utilsventas.UpgradeScreen;

/**
 * Drawer click handler for MainActivity2, with the same position mapping as
 * DrawerItemClickListener. Cases are row indexes, so they must follow the menu array's order. Rows
 * 0 and 5 have no case.
 */
public class DrawerItemClickListener2 implements ListView.OnItemClickListener {

    private DrawerLayout mDrawerLayout;

    private ListView mDrawerList;

    private MainActivity2 mainActivity;

    private boolean vib_boolean = true;

    private boolean sound_boolean = true;

    // Se define los Items con su valor correspondiente

    private final int DOWNLOAD_SKETCH = 6; // Valor de la opción para descargarse el sketch

    private final int DOWNLOAD_SCHEMATIC = 7; // Valor de la opción para descargarse el esquematico

    private final int RATE_APP = 2; // Valor de la opción RateApp
    private final int PREMIUM_UPDATE = 3; // Valor de la opción Actualización Premium
    private final int PREMIUM_USING = 4; // Valor de la opción vídeo de uso Premium
    private final int WATCH_VIDEO_INSTRUCTIONS = 8; // Valor de la opción vídeos tutoriales
    private final int WEB_PAGE = 9; // Valor de la opción Mi Página web
    private final int PRIVACY_POLICY = 10; // Valor de la opción Política de privacidad

    private final int PRO_SETTINGS = 1; // Valor de la opción ajustes para la versión PRO

    /**
     * mainActivity supplies the Context for every intent, string and package lookup below.
     */
    public DrawerItemClickListener2(DrawerLayout mDrawerLayout, ListView mDrawerList, MainActivity2 mainActivity) {

        this.mDrawerLayout = mDrawerLayout;

        this.mDrawerList = mDrawerList;

        this.mainActivity = mainActivity;

    }

    /**
     * Only position is used. The id argument is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        selectItem(position, view);
    }

    private void selectItem(int position, View view) {

        switch (position) {

            case PRO_SETTINGS: // ajustes para la version PRO

                Intent intent1 = new Intent(mainActivity, PreferenceActivity.class);
                mainActivity.startActivity(intent1);

                break;

            case RATE_APP: // Rate App

                rateThisApp();

                break;

            case PREMIUM_UPDATE: // Actualización a Premium

                Intent intent = new Intent(mainActivity, UpgradeScreen.class);
                // UpgradeScreen receives this constant key and value pair, so it must check for
                // the same pair.
                intent.putExtra(Constants.UPGRADE_SCREEN_FROM_MAIN_KEY, Constants.UPGRADE_SCREEN_FROM_MAIN_MESSAGE);
                mainActivity.startActivity(intent);

                break;

            case PREMIUM_USING: // vídeo de uso de la versión Premium

                Intent intent3 = new Intent(Intent.ACTION_VIEW);
                intent3.setData(Uri.parse(mainActivity.getString(R.string.link_premium_video)));

                Intent intent4 = Intent.createChooser(intent3, mainActivity.getString(R.string.open_with));
                // Checks the link intent, not the chooser. When no app can open the link, nothing
                // starts and the user gets no message.
                if (intent3.resolveActivity(mainActivity.getPackageManager()) != null) {
                    mainActivity.startActivity(intent4); // abre el link mediante un selector de aplicaciones

                }

                break;

            // intent1 comes from the PRO_SETTINGS case. The switch body is one scope, so it is
            // assigned here rather than declared again.
            case WATCH_VIDEO_INSTRUCTIONS: // ver videos tutoriales

                // pasa a la pantalla de vídeos tutoriales
                intent1 = new Intent(mainActivity, VideoTutorialsScreen.class);
                mainActivity.startActivity(intent1);

                break;

            case DOWNLOAD_SKETCH: // abre la página donde descargar el sketch

                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(mainActivity.getString(R.string.link_sketch)));
                Intent intent9 = Intent.createChooser(intent2, mainActivity.getString(R.string.open_with));
                if (intent2.resolveActivity(mainActivity.getPackageManager()) != null) {
                    mainActivity.startActivity(intent9); // abre el link mediante un selector de aplicaciones
                }

                break;

            case DOWNLOAD_SCHEMATIC: // abriendo en el navegador el esquematico

                Intent intent5 = new Intent(Intent.ACTION_VIEW);
                intent5.setData(Uri.parse(mainActivity.getString(R.string.link_esquematico)));
                Intent intent6 = Intent.createChooser(intent5, mainActivity.getString(R.string.open_with));
                if (intent5.resolveActivity(mainActivity.getPackageManager()) != null) {
                    mainActivity.startActivity(intent6); // abre el link mediante un selector de aplicaciones
                }

                break;

            case WEB_PAGE: // Mi Web Pagina

                Intent intent7 = new Intent(Intent.ACTION_VIEW);
                intent7.setData(Uri.parse(mainActivity.getString(R.string.my_page_link)));
                Intent intent8 = Intent.createChooser(intent7, mainActivity.getString(R.string.open_with));
                if (intent7.resolveActivity(mainActivity.getPackageManager()) != null) {
                    mainActivity.startActivity(intent8); // abre el link mediante un selector de aplicaciones
                }

                break;

            case PRIVACY_POLICY: // Política de privacidad

                // A fixed address rather than a string resource, so it does not vary with
                // language.
                Uri uri = Uri.parse("https://devstudio.example/privacy-policy-mt");
                Intent intentprivacy = new Intent(Intent.ACTION_VIEW,uri);
                if (intentprivacy.resolveActivity(mainActivity.getPackageManager()) != null) {
                    mainActivity.startActivity(intentprivacy);
                }

                break;

            // Unhandled positions, such as the title rows 0 and 5, still get checked and close the
            // drawer below.
            default:
                break;

        }

        // Highlight the selected item and close the drawer
        mDrawerList.setItemChecked(position, true);
        // mDrawerList must be the drawer child of mDrawerLayout, because closeDrawer throws
        // IllegalArgumentException for a view that is not a drawer.
        mDrawerLayout.closeDrawer(mDrawerList);

    }

    /**
     * Tries the market: scheme first and falls back to the web listing if no store app can handle
     * it. FLAG_ACTIVITY_NO_HISTORY keeps the store page out of history after the user leaves it.
     */
    private void rateThisApp() {

        Uri uri = Uri.parse("market://details?id=" + mainActivity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            mainActivity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + mainActivity.getPackageName())));
        }
    }
}
