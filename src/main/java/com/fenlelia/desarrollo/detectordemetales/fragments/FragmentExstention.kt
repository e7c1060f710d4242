/*
 * Extension helpers for fragments and activities: permission checks, long toasts, tinting an image
 * button and sizing a view as a square fraction of the window width. The Fragment versions cast or
 * use the host activity, so they expect to be called while the fragment is attached.
 */
package com.fenlelia.desarrollo.detectordemetales.fragments

import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

fun AppCompatActivity.checkPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this,
        permission) == PackageManager.PERMISSION_GRANTED
}

fun Fragment.checkPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(activity as AppCompatActivity,
        permission) == PackageManager.PERMISSION_GRANTED
}

fun Fragment.showToast(idRes: Int) {
    Toast.makeText(activity, idRes, Toast.LENGTH_LONG).show()
}

fun Fragment.showToast(message: String) {
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}

/**
 * Wraps the current drawable so the tint can be applied, then sets the wrapped drawable back on
 * the button.
 */
fun Fragment.changeDrawableColor(imageB: ImageButton, color: Int) {
    val wrap = DrawableCompat.wrap(imageB.drawable)
    DrawableCompat.setTint(wrap, color)
    imageB.setImageDrawable(wrap)
}

/**
 * Makes the view square with side window width divided by ratioSize, e.g. 1080 px and ratio 4
 * gives 270 x 270; a ratio of 0 throws on the integer division.
 */
fun Fragment.setSizeRatio(view: View, ratioSize: Int) {
    // From API level R the width comes from the window bounds; older versions use the display's
    // real size.
    val width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        activity?.windowManager?.currentWindowMetrics?.bounds?.width()!!
    } else {
        val point = Point()
        @Suppress("DEPRECATION")
        activity?.windowManager?.defaultDisplay?.getRealSize(point)
        point.x
    }
    val buttonSize = width / ratioSize
    view.layoutParams.width = buttonSize
    view.layoutParams.height = buttonSize
}
