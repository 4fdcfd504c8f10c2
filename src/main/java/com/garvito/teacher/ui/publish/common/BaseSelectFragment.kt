/*
 * Base for the choosing steps: it inflates the shared select layout and, once the view exists,
 * hands the subclass its list and confirm button; it also offers helpers for the header and
 * toasts.
 */
package com.garvito.teacher.ui.publish.common

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garvito.teacher.R

/** A choosing step of SelectWorkContentActivity: a header, a list and a confirm button. */
abstract class BaseSelectFragment : Fragment(R.layout.fragment_select) {

    abstract fun initView(recyclerView: RecyclerView?, confirmBtn: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view.findViewById(R.id.select_list), view.findViewById(R.id.confirm_btn))
    }

    /** The header: [title], the tip line under it, the title in bold, the divider under the header. */
    fun setHeaderTips(showTips: Boolean, title: String?, bold: Boolean, showLine: Boolean) {
        // requireView throws before onViewCreated or after the view is destroyed, so call this
        // from initView or later.
        val view = requireView()
        view.findViewById<TextView>(R.id.header_title).apply {
            text = title
            paint.isFakeBoldText = bold
        }
        view.findViewById<View>(R.id.header_tips).visibility = if (showTips) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.header_line).visibility = if (showLine) View.VISIBLE else View.GONE
    }

    fun makeToast(msg: String? = null, @StringRes resId: Int = 0) {
        // msg wins when given; when msg is null, resId must name a real string.
        Toast.makeText(context, msg ?: getString(resId), Toast.LENGTH_SHORT).show()
    }
}
