/*
 * Builds one styled string whose whole text is bold, scaled relative to the view's size and
 * coloured.
 */
package com.garvito.teacher.ui.examine

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.graphics.Typeface

/** The text in bold, scaled and coloured. */
fun spanBlack(text: String, scale: Float, color: Int): SpannableString =
    SpannableString(text).apply {
        // Each span covers 0 until length; EXCLUSIVE_EXCLUSIVE means text later inserted at either
        // end does not take the style.
        setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(RelativeSizeSpan(scale), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
