/*
 * Installs a swipe-back helper that sees every touch first and finishes the activity when a swipe
 * completes.
 */
package com.garvito.teacher.base

import android.os.Bundle
import android.view.MotionEvent
import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper

/** Closes the screen on a swipe from the left edge; subclasses hear the slide through the delegate. */
abstract class SwipeBackActivity : DaggerAppActivity(), BGASwipeBackHelper.Delegate {
    private lateinit var swipeBackHelper: BGASwipeBackHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so it exists before injection and any subclass setup run.
        swipeBackHelper = BGASwipeBackHelper(this, this)
        super.onCreate(savedInstanceState)
    }

    /**
     * A touch that the helper consumes is not dispatched to the views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
        swipeBackHelper.onTouchEvent(ev) || super.dispatchTouchEvent(ev)

    override fun isSupportSwipeBack() = true

    override fun onSwipeBackLayoutSlide(slideOffset: Float) {}

    override fun onSwipeBackLayoutCancel() {}

    override fun onSwipeBackLayoutExecuted() = finish()
}
