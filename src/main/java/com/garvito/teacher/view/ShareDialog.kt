/*
 * A vertical list of buttons built by Builder: a WeChat friend button, a moments button and one
 * action button, each added only if its listener was set, and in that order.
 */
package com.garvito.teacher.view

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.garvito.teacher.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/** Share to a WeChat friend (which = WXSceneSession) or to moments (WXSceneTimeline), or the cancel action. */
class ShareDialog private constructor(activity: Activity) : Dialog(activity) {
    private val layout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }

    private fun add(text: String, onClick: (View) -> Unit) {
        layout.addView(Button(context).also {
            it.text = text
            it.setOnClickListener(onClick)
        })
    }

    class Builder private constructor(private val activity: Activity) {
        /**
         * Only one action is kept; a later addAction replaces it.
         */
        private var action: Pair<Int, (Dialog) -> Unit>? = null
        private var wx: ((Dialog, View, Int) -> Unit)? = null
        private var wxf: ((Dialog, View, Int) -> Unit)? = null

        fun addAction(@StringRes text: Int, l: (Dialog) -> Unit) = apply { action = text to l }
        fun wxlistener(l: (Dialog, View, Int) -> Unit) = apply { wx = l }
        fun wxflistener(l: (Dialog, View, Int) -> Unit) = apply { wxf = l }

        fun build() = ShareDialog(activity).apply {
            // The WeChat listeners receive the dialog, the clicked view and the scene constant. No
            // button dismisses the dialog itself, so a listener has to.
            wx?.let { l -> add(context.getString(R.string.wx_friend)) { l(this, it, SendMessageToWX.Req.WXSceneSession) } }
            wxf?.let { l -> add(context.getString(R.string.wx_moments)) { l(this, it, SendMessageToWX.Req.WXSceneTimeline) } }
            action?.let { (text, l) -> add(context.getString(text)) { l(this) } }
            setContentView(layout)
        }

        companion object {
            fun with(activity: Activity) = Builder(activity)
        }
    }
}
