/*
 * Loads a URL into an ImageView through Glide, bound to the view's lifecycle.
 */
package com.garvito.teacher.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.setImgUrl(url: String?) {
    Glide.with(this).load(url).into(this)
}
