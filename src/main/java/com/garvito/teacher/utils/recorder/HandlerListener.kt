/*
 * Callbacks through which HandlerRecoderPlay updates the countdown text and the blinking icon and
 * reports playback errors.
 */
package com.garvito.teacher.utils.recorder

import android.widget.ImageView

/** What HandlerRecoderPlay shows while a voice note plays. */
interface HandlerListener {
    fun setTimeCount(time: String)
    fun getAnimIconView(): ImageView
    fun showToast(msg: String)
}
