/*
 * Keeps one shared scale animation that loadAnimation must load before any call to startScaleAnim.
 * Each call stops the animation on the previously animated view before it animates the new one.
 */
package com.fenlelia.desarrollo.detectordemetales.utils_update

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.fenlelia.desarrollo.detectordemetales.R

object AnimManager {

    var scaleAnim : Animation? = null
    fun loadAnimation(context: Context) {
        scaleAnim = AnimationUtils.loadAnimation(context, R.anim.scale_anim)
    }
    fun startScaleAnim(view: View, viewToCancel : View?){
        viewToCancel?.clearAnimation()
        // Passing the view that is already animating stops it and does not start it again, so the
        // call works as a toggle.
        if (viewToCancel == view) return else view.startAnimation(scaleAnim)
    }
}
