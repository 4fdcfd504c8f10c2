/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (the library is not served by any registry): the
 * one player that the screens pause, resume and release. No video is decoded here.
 */
package com.shuyu.gsyvideoplayer

object GSYVideoManager {
    /**
     * Only this string changes here. The library's pause, resume and release act on the current
     * player instead.
     */
    var state = "idle"
        private set

    fun onPause() {
        state = "paused"
    }

    fun onResume() {
        state = "resumed"
    }

    fun releaseAllVideos() {
        state = "released"
    }
}
