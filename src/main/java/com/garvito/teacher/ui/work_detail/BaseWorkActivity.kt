/*
 * Builds every student-work screen from one layout. onCreate sets up the toolbar and title,
 * inserts the subclass's optional work-type view and its bottom view, and then calls initView.
 */
package com.garvito.teacher.ui.work_detail

import android.os.Bundle
import android.view.View
import com.garvito.teacher.R
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.databinding.ActivityBaseWorkBinding

/** A student's work: the header (bsVo), the work type's own view, the bottom views and the confirm button. */
abstract class BaseWorkActivity : BaseActivity() {
    val binding: ActivityBaseWorkBinding by binding(R.layout.activity_base_work)

    abstract fun initView(binding: ActivityBaseWorkBinding)
    abstract fun title(): String
    abstract fun addWorkTypeLayout(): View?
    abstract fun addBottomLayout(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar(binding.toolbar)
        binding.toolbar.title = title()
        addWorkTypeLayout()?.let { binding.workTypeLayout.addView(it) }
        binding.bottomLayout.addView(addBottomLayout())
        // initView runs last so that subclasses can use the views, and the lateinit fields, that
        // addWorkTypeLayout and addBottomLayout assign. Calling it earlier would read
        // uninitialized properties.
        initView(binding)
    }

    fun setConfirmBtn(confirm: Boolean, visble: Boolean, text: String) {
        binding.confirmBtn.isEnabled = confirm
        // GONE also removes the button's space from the layout, not just its drawing.
        binding.confirmBtn.visibility = if (visble) View.VISIBLE else View.GONE
        binding.confirmBtn.text = text
    }
}
