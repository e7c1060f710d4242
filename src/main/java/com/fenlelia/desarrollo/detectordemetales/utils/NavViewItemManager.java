/*
 * Runs the navigation drawer's actions for MainActivity2, each method starting one activity or
 * intent from that activity. Some open screens inside the app, some open the store listing, and
 * the rest hand a link from string resources to any app that can view it. Upgrading to pro is
 * delegated to a BillingManager instead.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.VideoTutorialsScreen;
import com.fenlelia.desarrollo.detectordemetales.billing.BillingManager;
import com.fenlelia.desarrollo.detectordemetales.main.MainActivity2;

public class NavViewItemManager {

    private MainActivity2 mainActivity;
    private BillingManager billingManager;

    /**
     * Every action starts its intent from this activity, so the object is only usable while the
     * activity can start activities.
     */
    public NavViewItemManager (MainActivity2 mainActivity){
        this.mainActivity = mainActivity;
    }

    public void genSettings(){
        Intent settingsActivity = new Intent(mainActivity, PreferenceActivity.class);
        mainActivity.startActivity(settingsActivity);
    }

    public void rateThisApp(){
        Uri uri = Uri.parse("market://details?id=" + mainActivity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // Keep the store page out of the history and open it in its own task
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            // Open the Google Play page
            mainActivity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // If the Google Play page cannot be opened, open the web page
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mainActivity.getPackageName())));
        }
    }

    public void upgradePro(){
        billingManager.startConnection(false,null);
    }

    public void howToUsePro(){

        // The chooser shows the open_with title and lets the user pick a viewer for the premium
        // video link.
        Intent videoLink = new Intent(Intent.ACTION_VIEW);
        videoLink.setData(Uri.parse(mainActivity.getString(R.string.link_premium_video)));
        Intent openIn = Intent.createChooser(videoLink, mainActivity.getString(R.string.open_with));
        // The check is made on the inner intent because a chooser always resolves; with no viewer
        // installed, nothing is shown.
        if (videoLink.resolveActivity(mainActivity.getPackageManager()) != null) {
            mainActivity.startActivity(openIn);
        }
    }

    public void downloads(){

        // Same chooser pattern as the video link, but for the link_sketch resource.
        Intent donwloadsLink = new Intent(Intent.ACTION_VIEW);
        donwloadsLink.setData(Uri.parse(mainActivity.getString(R.string.link_sketch)));
        Intent openIn = Intent.createChooser(donwloadsLink, mainActivity.getString(R.string.open_with));
        if (donwloadsLink.resolveActivity(mainActivity.getPackageManager()) != null) {
            mainActivity.startActivity(openIn);
        }
    }

    public void videoInstructions(){
        // Explicit intent, so it opens the in-app tutorial screen rather than an external viewer.
        Intent videoInstructions = new Intent(mainActivity, VideoTutorialsScreen.class);
        mainActivity.startActivity(videoInstructions);
    }

    public void webPage(){
        Intent webPageLink = new Intent(Intent.ACTION_VIEW);
        // The page address comes from the my_page_link string resource.
        webPageLink.setData(Uri.parse(mainActivity.getString(R.string.my_page_link)));
        Intent openIn = Intent.createChooser(webPageLink, mainActivity.getString(R.string.open_with));
        if (webPageLink.resolveActivity(mainActivity.getPackageManager()) != null) {
            mainActivity.startActivity(openIn);
        }
    }

    public void privacyPolicy(){
        // Unlike the other links, this address is fixed in code and opened without a chooser.
        Uri uri = Uri.parse("https://app-maker.example/privacy-policy-mt");
        Intent goToPolicyPage = new Intent(Intent.ACTION_VIEW, uri);

        mainActivity.startActivity(goToPolicyPage);
    }
}
