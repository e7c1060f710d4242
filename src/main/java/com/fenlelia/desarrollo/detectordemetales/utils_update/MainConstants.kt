/*
 * Builds preference file and key names by adding MainActivity2's fully qualified class name to
 * fixed prefixes.
 */
package com.fenlelia.desarrollo.detectordemetales.utils_update

import com.fenlelia.desarrollo.detectordemetales.main.MainActivity2

object MainConstants {
    val MY_PREFERENCE = "my_preference" + MainActivity2::class.java.name
    val REMOVE_ADS_PURCHASE = "remove_ads_purchase" + MainActivity2::class.java.name
}
