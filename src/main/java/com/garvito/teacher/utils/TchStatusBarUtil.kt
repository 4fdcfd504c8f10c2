/*
 * Lets the window draw under the status bar and paints the bar black at the given alpha, from 0 to
 * 255; for example, 128 is about half opaque. Content must keep its own padding clear of the bar.
 */
package com.garvito.teacher.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object TchStatusBarUtil {
    /** Lays the content under a status bar of the given alpha (0: fully transparent). */
    fun setTranslucent(activity: Activity, statusBarAlpha: Int) {
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = Color.argb(statusBarAlpha, 0, 0, 0)
    }
}
