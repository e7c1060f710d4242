/*
 * Handles taps on the main activity's navigation drawer. onNavigationItemSelected maps each menu
 * id to one private action, then closes the drawer and reports the tap as handled. Each action
 * either swaps in the settings fragment, starts a screen of this app, hands a Uri to an outside
 * app, or calls the billing manager. All actions use the one activity to start intents, read
 * string resources and reach the drawer.
 */
package com.fenlelia.desarrollo.detectordemetales.utils_update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.content.Intent.FLAG_ACTIVITY_MULTIPLE_TASK
import android.content.Intent.FLAG_ACTIVITY_NO_HISTORY
import android.net.Uri
import android.view.Gravity
import android.view.MenuItem

import com.google.android.material.navigation.NavigationView
import com.fenlelia.desarrollo.detectordemetales.R
import com.fenlelia.desarrollo.detectordemetales.VideoTutorialsScreen
import com.fenlelia.desarrollo.detectordemetales.billing.BillingManager
import com.fenlelia.desarrollo.detectordemetales.fragments.FragmentManager
import com.fenlelia.desarrollo.detectordemetales.fragments.SettingsFragment
import com.fenlelia.desarrollo.detectordemetales.main.MainActivity

/**
 * The billing manager may be null; the upgrade item then does nothing.
 */
class NavItemManager2(private val mainActivity: MainActivity, private var bManager: BillingManager?): NavigationView.OnNavigationItemSelectedListener{
    private fun genSettings(){
        FragmentManager.setFragment(SettingsFragment(), mainActivity)
    }

    private fun rateThisApp()
    {
        val uri = Uri.parse("market://details?id=" + mainActivity.packageName)

        //Abrimos la ficha de la app en Google Play Store
        val openRateSite = Intent(ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it, so
        // returning lands back in this app.
        openRateSite.addFlags(FLAG_ACTIVITY_NO_HISTORY or
                FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            mainActivity.startActivity(openRateSite)
        } catch (e: ActivityNotFoundException) {
            // Reached only when no installed app handles the market scheme; it opens the same
            // listing by its web address instead.
            mainActivity.startActivity(Intent(ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + mainActivity.packageName)))
        }
    }

    private fun upgradePro(){
        // The safe call skips the billing step when no manager was given; what the two arguments
        // select is defined by BillingManager.
        bManager?.apply {
            startConnection(false, null)
        }
    }

    private fun howToUsePro(){
        // The raw intent is checked below rather than the chooser, because only the raw one tells
        // whether any app can view the link; if none can, the tap does nothing.
        val webVideo = Intent(ACTION_VIEW).apply {
            data = Uri.parse(mainActivity.getString(R.string.link_premium_video))
        }

        //Intent.createChooser helps to choose a way to launch
        val openVideoHowTo = Intent.createChooser(webVideo, mainActivity.getString(R.string.open_with))

        //If have a activity that handle the intent
        if (webVideo.resolveActivity(mainActivity.packageManager) != null) {
            mainActivity.startActivity(openVideoHowTo)
        }
    }

    private fun downloads(){
        // Same pattern as the video link: the address comes from a string resource and opens
        // through a chooser only if an app can view it.
        val fileMD = Intent(ACTION_VIEW).apply {
            data = Uri.parse(mainActivity.getString(R.string.link_sketch))
        }

        //Intent.createChooser helps to choose a way to launch
        val openSketch = Intent.createChooser(fileMD, mainActivity.getString(R.string.open_with))

        //If have a activity that handle the intent
        if (fileMD.resolveActivity(mainActivity.packageManager) != null) {
            mainActivity.startActivity(openSketch)
        }
    }

    private fun videoInstructions(){
        // An explicit intent, so it always targets this app's own tutorials screen.
        mainActivity.startActivity(Intent(mainActivity, VideoTutorialsScreen::class.java))
    }

    private fun webPage(){
        val moreWeb = Intent(ACTION_VIEW).apply {
            data = Uri.parse(mainActivity.getString(R.string.my_page_link))
        }

        //Intent.createChooser helps to choose a way to launch
        val openMyPage = Intent.createChooser(moreWeb, mainActivity.getString(R.string.open_with))

        //If have an activity that handle the intent
        if (moreWeb.resolveActivity(mainActivity.packageManager) != null) {
            mainActivity.startActivity(openMyPage)
        }
    }
    private fun privacyPolicy(){
        // Unlike the other links, this address is fixed in code rather than read from resources,
        // and it opens directly without a chooser.
        val url = "https://developer.example/privacy-policy-mt"

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        mainActivity.startActivity(intent)
    }
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // An id not listed here runs no action, but the drawer is still closed below.
        when (item.itemId) {
            R.id.gen_settings -> genSettings()
            R.id.rate_app -> rateThisApp()
            R.id.upgrade_pro -> upgradePro()
            R.id.how_to_use_pro -> howToUsePro()
            R.id.id_download_and_more -> downloads()
            R.id.video_instructions -> videoInstructions()
            R.id.my_web -> webPage()
            R.id.privacy_policy -> privacyPolicy()
        }
        mainActivity.binding.drawerLayout.closeDrawer(Gravity.START)
        // Returning true marks the tapped item as handled and selected.
        return true
    }

}
