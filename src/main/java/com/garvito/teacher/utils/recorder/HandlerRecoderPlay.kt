/*
 * Plays a voice note with MediaPlayer while a Runnable on the main looper counts down once per
 * second. stopPlay releases the player, cancels the pending ticks and resets the icon and the text
 * to the full duration.
 */
package com.garvito.teacher.utils.recorder

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File

/** Plays a voice note, counting its seconds down and blinking the icon. */
class HandlerRecoderPlay(private val listener: HandlerListener) {
    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    private var duration = 0
    private var left = 0

    private val tick = object : Runnable {
        override fun run() {
            if (left == 0) {
                stopPlay()
                return
            }
            // With duration 3, the ticks show 3S, 2S and 1S while the icon goes full, dimmed,
            // full. The fourth tick finds 0 and stops playback.
            listener.setTimeCount("${left--}S")
            listener.getAnimIconView().alpha = if (left % 2 == 0) 1f else 0.4f
            handler.postDelayed(this, 1000)
        }
    }

    fun startPlay(context: Context, file: File?, duration: Int) {
        // Stopping first drops any earlier player and its pending ticks before the new one starts.
        stopPlay()
        if (file == null || !file.exists()) {
            listener.showToast("录音文件不存在")
            return
        }
        player = MediaPlayer.create(context, Uri.fromFile(file))?.apply { start() }
        if (player == null) {
            listener.showToast("录音无法播放")
            return
        }
        this.duration = duration
        left = duration
        // A duration of 0 stops playback on this first tick, right after it starts.
        tick.run()
    }

    fun stopPlay() {
        if (player == null) return
        handler.removeCallbacks(tick)
        player?.release()
        player = null
        listener.getAnimIconView().alpha = 1f
        listener.setTimeCount("${duration}S")
    }
}
