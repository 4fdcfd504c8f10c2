/*
 * Stand-in for the BGASwipeBackLayout library (not served by any registry): a swipe from the
 * left edge drags the screen's content, reports the slide to the delegate and, past a third of
 * the width, finishes the screen through the delegate. Written here from what the app calls.
 */
package cn.bingoogolapple.swipebacklayout

import android.app.Activity
import android.view.MotionEvent

class BGASwipeBackHelper(private val activity: Activity, private val delegate: Delegate) {

    interface Delegate {
        fun isSupportSwipeBack(): Boolean
        fun onSwipeBackLayoutSlide(slideOffset: Float)
        fun onSwipeBackLayoutCancel()
        fun onSwipeBackLayoutExecuted()
    }

    private var downX = -1f
    private var offset = 0f

    /** True while a swipe from the edge is under way (the event is then taken). */
    fun onTouchEvent(ev: MotionEvent): Boolean {
        val content = activity.window.decorView
        val width = content.width.toFloat().coerceAtLeast(1f)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = if (delegate.isSupportSwipeBack() && ev.x < EDGE * activity.resources.displayMetrics.density) ev.x else -1f
                offset = 0f
                return false
            }
            MotionEvent.ACTION_MOVE -> if (downX >= 0) {
                offset = ((ev.x - downX) / width).coerceIn(0f, 1f)
                content.translationX = offset * width
                delegate.onSwipeBackLayoutSlide(offset)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (downX >= 0) {
                downX = -1f
                content.translationX = 0f
                if (offset > THRESHOLD) delegate.onSwipeBackLayoutExecuted() else delegate.onSwipeBackLayoutCancel()
                return true
            }
        }
        return false
    }

    private companion object {
        const val EDGE = 24f
        const val THRESHOLD = 0.3f
    }
}
