/*
 * Swaps the fragment shown in the activity's placeholder and remembers the last one set, and picks
 * which detector fragment to create from a stored preference.
 */
package com.fenlelia.desarrollo.detectordemetales.fragments

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.fenlelia.desarrollo.detectordemetales.R
import com.fenlelia.desarrollo.detectordemetales.utils_update.MainViewModel

object FragmentManager {
    var currentFrag: Fragment? = null

    /**
     * Replaces whatever is in placeHolder with an animated transaction; currentFrag is updated as
     * soon as the commit is queued.
     */
    fun setFragment(newFrag: Fragment, activity: AppCompatActivity) {
        activity.supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.password_go_in,
                R.anim.password_go_out
            )
            replace(R.id.placeHolder, newFrag)
            commit()
        }
        currentFrag = newFrag
    }

    /**
     * Preference "1" selects SmartHunterFragment; "0", any other value, or no preferences at all
     * fall through to DefaultDetectorFragment.
     */
    fun getMdVersion(context: Context, model: MainViewModel): Fragment {
        when(model.defPrefs?.getString(
            context.getString(R.string.choose_version_key),
            "0"
        )) {
            "0" -> return DefaultDetectorFragment.newInstance()
            "1" -> return SmartHunterFragment.newInstance()
        }
        return DefaultDetectorFragment.newInstance()
    }
}
