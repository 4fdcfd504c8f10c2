/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (the library is not served by any
 * registry): a plain view with the cover image, title, back and fullscreen buttons and the
 * settings that the app calls; the video itself is not played.
 */
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

open class StandardGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val coverImage = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    val titleTextView = TextView(context)
    val backButton = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_revert) }
    val fullscreenButton = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_crop) }
    var url: String? = null
        private set
    var isFullscreen = false
        private set
    private val settings = HashMap<String, Boolean>()

    init {
        addView(coverImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START))
        addView(titleTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL))
        addView(fullscreenButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
    }

    /**
     * cacheWithPlay is ignored here, and true is always returned. The library uses that flag to
     * cache while playing.
     */
    fun setUp(url: String?, cacheWithPlay: Boolean, title: String?): Boolean {
        this.url = url
        titleTextView.text = title
        return true
    }

    /**
     * Only sets a flag and returns this same view. The library instead opens a separate fullscreen
     * player in the window and returns that one.
     */
    fun startWindowFullscreen(context: Context, actionBar: Boolean, statusBar: Boolean): StandardGSYVideoPlayer {
        isFullscreen = true
        return this
    }

    fun setLockLand(lockLand: Boolean) {
        settings["lockLand"] = lockLand
    }

    fun setAutoFullWithSize(autoFullWithSize: Boolean) {
        settings["autoFullWithSize"] = autoFullWithSize
    }

    fun setReleaseWhenLossAudio(releaseWhenLossAudio: Boolean) {
        settings["releaseWhenLossAudio"] = releaseWhenLossAudio
    }

    fun setShowFullAnimation(showFullAnimation: Boolean) {
        settings["showFullAnimation"] = showFullAnimation
    }

    fun setIsTouchWiget(isTouchWiget: Boolean) {
        settings["isTouchWiget"] = isTouchWiget
    }
}
