/*
 * View and context helpers: unit conversions from the system display metrics, hiding the soft
 * keyboard, reading colors, and a click listener throttled through one shared rateLimiter keyed by
 * view id.
 */
package com.garvito.teacher.utils

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.garvito.teacher.ui.App
import java.util.concurrent.TimeUnit

/**
 * 功能描述：显示单位转化
 */
/**
 * dp转为px
 */
fun Int.dp2px(): Int {
    val scale = Resources.getSystem().displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
    // 0.5 = 28.
    return (this * scale + 0.5f).toInt()
}

/**
 * px转为sp
 */
fun Float.px2sp(): Int {
    val fontScale = Resources.getSystem().displayMetrics.scaledDensity
    // Same rounding: 31 px at scaledDensity 3 gives about 10.33 + 0.5, which truncates to 10.
    return (this / fontScale + 0.5f).toInt()
}

fun View.dismissKeyboard() {
    val imm = App.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.let {
        it.hideSoftInputFromWindow(windowToken, 0)
    }
}

fun Context.obColor(@ColorRes colorId: Int): Int = ContextCompat.getColor(this, colorId)

/**
 * Click with rate limit
 */
const val CLICK_LIMIT_MILLISECONDS = 700
val rateLimiter = RateLimiter<Int>(CLICK_LIMIT_MILLISECONDS, TimeUnit.MILLISECONDS)

/**
 * Views with the same id share one rateLimiter key, so their clicks are throttled together.
 */
fun View.setLimitClickListener(block: (View) -> Unit) {
    setOnClickListener { view ->
        if (rateLimiter.shouldFetch(view.id)) {
            block(view)
        }
    }
}
