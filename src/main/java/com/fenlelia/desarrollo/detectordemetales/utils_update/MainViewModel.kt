/*
 * Wraps two SharedPreferences stores, a private file and the default one, that MainActivity
 * assigns after creation. Until they are set, every save is skipped without error and every getter
 * returns its fallback.
 */
package com.fenlelia.desarrollo.detectordemetales.utils_update

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {
    var prefs: SharedPreferences? = null
    var defPrefs: SharedPreferences? = null

    /**
     * Held only in memory and never written to preferences here.
     */
    var minValue: String = "15"
    var maxValue: String = "150"

    fun savePref(sData: String, key: String) {
        prefs?.edit()?.putString(key, sData)?.apply()
    }

    fun saveBoolPref(bData: Boolean, key: String) {
        prefs?.edit()?.putBoolean(key, bData)?.apply()
    }
    fun saveIntPref(iData: Int, key: String) {
        prefs?.edit()?.putInt(key, iData)?.apply()
    }

    /**
     * With prefs unset the null result becomes the text "null", not an empty string.
     */
    fun getPref(key: String) = prefs?.getString(key, "").toString()
    fun getBoolPref(key: String) = prefs?.getBoolean(key, false)?: false
    fun getIntPref(key: String) = prefs?.getInt(key, 0)?: 0


    fun saveDefPref(sData: String, key: String) {
        defPrefs?.edit()?.putString(key, sData)?.apply()
    }
    /**
     * Returns "null" as text when defPrefs is unset, not defValue.
     */
    fun getDefPref(key: String, defValue: String) = defPrefs?.getString(key, defValue).toString()
    /**
     * Returns true when defPrefs is unset, even if defValue is false.
     */
    fun getDefBoolPref(key: String, defValue: Boolean) = defPrefs?.getBoolean(key, defValue)?: true

    /**
     * Overwrites the stored flag on each billing report and does nothing while prefs is null.
     */
    fun savePurchase(isPurchased:Boolean){
        val pref = this.prefs?:return
        pref.edit().putBoolean(MainConstants.REMOVE_ADS_PURCHASE, isPurchased).apply()
    }
    val isPurchased: Boolean
        get() {
            val pref = this.prefs?:return false
            return pref.getBoolean(MainConstants.REMOVE_ADS_PURCHASE, false)
        }


}
