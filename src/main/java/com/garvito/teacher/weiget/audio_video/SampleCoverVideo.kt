/*
 * Extends the GSY standard player with a cover loader. It puts a URL's image into the inherited
 * coverImage view through Glide and shows the given drawable both while loading and when the load
 * fails.
 */
package com.garvito.teacher.weiget.audio_video

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** The video player with a cover image. */
class SampleCoverVideo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {

    fun loadCoverImage(url: String?, @DrawableRes res: Int) {
        Glide.with(this).load(url).placeholder(res).error(res).into(coverImage)
    }
}
