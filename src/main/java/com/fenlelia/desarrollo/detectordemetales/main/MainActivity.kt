/*
 * Hosts the navigation drawer and fragment area for the detector screens. onCreate inflates the
 * layout and runs scControl, which sets origin. init then gives the shared MainViewModel its two
 * preference stores, starts billing and may show the first-run sensor dialog. The main fragment is
 * set only when origin is true: straight away if a purchase is stored, otherwise inside the
 * app-level ad callback. Billing reports owned product names through onReceived, which stores the
 * flag that isPurchased reads on later launches.
 */
package com.fenlelia.desarrollo.detectordemetales.main

import android.os.Bundle
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.fenlelia.desarrollo.detectordemetales.R
import com.fenlelia.desarrollo.detectordemetales.billing.BillingManager
import com.fenlelia.desarrollo.detectordemetales.billing.OnPurchaseListReceived
import com.fenlelia.desarrollo.detectordemetales.databinding.ActivityMainBinding
import com.fenlelia.desarrollo.detectordemetales.fragments.FragmentManager
import com.fenlelia.desarrollo.detectordemetales.fragments.SettingsFragment
import com.fenlelia.desarrollo.detectordemetales.utils.AppMainState
import com.fenlelia.desarrollo.detectordemetales.utils_update.DialogManager
import com.fenlelia.desarrollo.detectordemetales.utils_update.MainConstants
import com.fenlelia.desarrollo.detectordemetales.utils_update.MainViewModel
import com.fenlelia.desarrollo.detectordemetales.utils_update.NavItemManager2

class MainActivity : AppCompatActivity(), OnPurchaseListReceived {
    val model: MainViewModel by viewModels()
    lateinit var binding: ActivityMainBinding
    private lateinit var bManager: BillingManager
    /**
     * Starts false and is set only by scControl, so it gates whether any main fragment is ever
     * placed.
     */
    private var origin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before the branches below, or origin stays false and no fragment is set.
        scControl()
        // Must precede model.isPurchased, because that getter returns false while prefs is still
        // null, which would treat a buyer as unpaid.
        init()
        if (!model.isPurchased) {
            (application as AppMainState).showAdIfAvailable(this) {
                if (origin){FragmentManager.setFragment(FragmentManager.getMdVersion(this, model), this)
                }
            }
        } else {
            if (origin) FragmentManager.setFragment(FragmentManager.getMdVersion(this, model), this)
        }
    }


    private fun init() {
        model.prefs = getSharedPreferences(MainConstants.MY_PREFERENCE, MODE_PRIVATE)
        model.defPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        bManager = BillingManager(this)
        bManager.startConnection(true, this)
        binding.navView.setNavigationItemSelectedListener(
            NavItemManager2(
                this,
                bManager
            )
        )
        catColorNavView()
        // Relies on prefs being set at the start of init; with null prefs getBoolPref yields false
        // and the dialog would show on every launch.
        DialogManager.showChooseSensorDialog(this)
    }

    /**
     * Initializes the ads SDK on every call, then loads a new request into the given view.
     */
    fun initAds(adView: AdView) {
        MobileAds.initialize(this)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun onReceived(skuNameList: List<String>) {
        // Needs an exact match of the whole product id, so an empty list or any other entry stores
        // false and clears a purchase saved earlier.
        val isPositive = skuNameList.contains("com.fenlelia.desarrollo.smart_hunter.premium_upgrade_")
        model.savePurchase(isPositive)
    }

    /**
     * Styles the settings and instructions category titles with NavViewCategoryColor over each
     * title's full length.
     */
    private fun catColorNavView() {
        val menu = binding.navView.menu
        val settItem = menu.findItem(R.id.settings)
        val spanSetText = SpannableString(settItem.title)
        spanSetText.setSpan(
            TextAppearanceSpan(this, R.style.NavViewCategoryColor), 0,
            settItem.title.length, 0
        )
        settItem.title = spanSetText
        val instructItem = menu.findItem(R.id.instructions)
        val spanInstrText = SpannableString(instructItem.title)
        spanInstrText.setSpan(
            TextAppearanceSpan(this, R.style.NavViewCategoryColor), 0,
            instructItem.title.length, 0
        )
        instructItem.title = spanInstrText
    }

    override fun onBackPressed() {
        // Back from settings returns to the main detector fragment instead of leaving the
        // activity.
        if (FragmentManager.currentFrag is SettingsFragment){
            FragmentManager.setFragment(FragmentManager.getMdVersion(this, model), this)
        } else
        super.onBackPressed()
    }

    // Checks that the app runs under its original package name
    private fun scControl(){
        val myApp = "co" + "m.nec" + "o.des" + "arrollo" + ".detector" + "deme" + "tal" + "es"
        // Both tests must pass: the suffix check and then an exact match with myApp, and either
        // failing leaves origin false.
        origin = application.packageName.endsWith("es")
        if (myApp != application.packageName) origin = false
        // Only warns; the activity stays open, but with origin false no fragment is loaded.
        if (!origin) Toast.makeText(this, "Illegal use off app: Error 105", Toast.LENGTH_SHORT).show()

    }

}
