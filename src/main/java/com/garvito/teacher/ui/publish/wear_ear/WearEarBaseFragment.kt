/*
 * Base for WearEarActivity's steps: it reuses the select layout but hides its confirm button,
 * because the activity's publish button confirms, and hands the list to the subclass once the view
 * exists. The interface marks the step that button talks to, passing the clicked view and the
 * activity.
 */
package com.garvito.teacher.ui.publish.wear_ear

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garvito.teacher.R

/** A choosing step of WearEarActivity: a header and a list; the activity's publish button confirms it. */
abstract class WearEarBaseFragment : Fragment(R.layout.fragment_select) {

    abstract fun initView(view: RecyclerView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.confirm_btn).visibility = View.GONE
        initView(view.findViewById(R.id.select_list))
    }

    fun setHeader(title: String) {
        // requireView, so call only between onViewCreated and the view's destruction.
        requireView().findViewById<TextView>(R.id.header_title).text = title
    }

    fun makeToast(@StringRes resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    /** Called when back takes this step off WearEarActivity's stack. */
    open fun onPopBackStack() {}
}

/** The step that WearEarActivity's publish button confirms. */
interface OnPublishWorkBtnClickListener {
    fun onPublishWorkBtnClick(v: View, activity: WearEarActivity)
}
