/*
 * Builds one full-size frame that callers place as a list's placeholder view, switching it between
 * a centered spinner and a centered message.
 */
package com.garvito.teacher.base

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A list's loading / empty view: a spinner or a message that can be tapped to try again. */
class LoadViewHelper(context: Context) {
    private val progress = ProgressBar(context)
    private val message = TextView(context).apply { gravity = Gravity.CENTER }
    private val root = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(message, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
    /**
     * The default message for showEmptyView; setEmptyText replaces it.
     */
    private var emptyText = "暂无数据"

    init {
        // Starts in the empty state with the default message.
        showEmptyView()
    }

    fun rootView(): View = root

    fun showLoading() {
        progress.visibility = View.VISIBLE
        message.visibility = View.GONE
    }

    /**
     * The default argument is read at call time, so after setEmptyText a bare call shows the new
     * text.
     */
    fun showEmptyView(msg: String = emptyText) {
        progress.visibility = View.GONE
        message.visibility = View.VISIBLE
        message.text = msg
    }

    fun setEmptyText(text: String) {
        emptyText = text
        message.text = text
    }

    fun setOnTryAgainListener(listener: () -> Unit) {
        // Taps are heard only while the message is visible; showLoading hides it.
        message.setOnClickListener { listener() }
    }
}
