/*
 * Shows the lessons of one book unit as a list, lets the teacher check at most one, and hands the
 * work content back to the host activity with that lesson filled in. newInstance packs the unit
 * and work content into arguments, and initView reads them before anything else runs. Selection
 * lives only in each item's check flag, which the click handler flips and dataFilter reads. On
 * confirm, the lesson id and name are copied into the work content, which is set as an OK result
 * before the activity finishes.
 */
package com.garvito.teacher.ui.publish.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garvito.teacher.R
import com.garvito.teacher.adapter.WorkTypeContentVo
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.utils.setLimitClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 课次选择
 */
class SelectClassHourFragment : BaseSelectFragment() {
    val adapter = ClassAdapter()
    /**
     * Caps how many lessons can be checked: with 1, tapping a second name while one is already
     * checked does nothing.
     */
    val selectSumNum = 1
    lateinit var bookUnitVO: BookUnitVO
    lateinit var workContentVo: WorkTypeContentVo

    companion object {
        val PARAM = "PARAM_IS_MANAGE"
        fun newInstance(
            param: BookUnitVO? = null, workContentVo: WorkTypeContentVo
        ): SelectClassHourFragment {
            val fragment = SelectClassHourFragment()
            val bundle = Bundle()
            bundle.putSerializable(Constant.INTENT_KEY_WORK_CONTENT, param)
            bundle.putSerializable(Constant.BUNDLE_KEY_PUBLISH_WORK_CONTENT_DATA, workContentVo)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(recyclerView: RecyclerView?, confirmBtn: View) {
        arguments?.let {
            // Both arguments must be non-null here, since a null value fails these non-null casts.
            bookUnitVO = it.getSerializable(Constant.INTENT_KEY_WORK_CONTENT) as BookUnitVO
            this.workContentVo =
                it.getSerializable(Constant.BUNDLE_KEY_PUBLISH_WORK_CONTENT_DATA) as WorkTypeContentVo
            workContentVo.unitId = bookUnitVO.id.toString()
            // The title grows in two steps, so "Dictation" becomes "Dictation-Unit 1" here and
            // "Dictation-Unit 1-Lesson 2" on confirm.
            workContentVo.title += "-" + bookUnitVO.name
        }
        setHeaderTips(false, bookUnitVO.name, false, false)
        recyclerView?.adapter = adapter
        // breakLessonList is used only when lessonList is null, so an empty but non-null
        // lessonList still wins.
        val data = if (null != bookUnitVO.lessonList) {
            bookUnitVO.lessonList
        } else {
            bookUnitVO.breakLessonList
        }
        data?.let {
            adapter.setNewInstance(it.toMutableList())
        }
        confirmBtn.isEnabled = false
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val vo = adapter.data[i] as WordLessonVO
            // Tapping the name checks a row, and the delete icon, shown only on checked rows,
            // unchecks it.
            if (view.id == R.id.class_hour_name) {
                val list = dataFilter()
                // only selectSumNum lessons may be checked at once
                if (list.isNotEmpty() && list.size == selectSumNum) return@setOnItemChildClickListener
                if (!vo.check) {
                    vo.check = true
                }
            } else if (view.id == R.id.icon_del) {
                if (vo.check) {
                    vo.check = false
                }
            }
            // Re-evaluated after every click, so the button is enabled exactly while some lesson
            // is checked.
            confirmBtn.isEnabled = dataFilter().isNotEmpty()
            adapter.notifyItemChanged(i)
        }
        confirmBtn.setLimitClickListener {
            val list = dataFilter()
            if (list.isNotEmpty()) {
                // Only one row can be checked, so the first filtered item is the selection.
                val vo = list[0]
                workContentVo.lessonId = vo.id.toString()
                workContentVo.title += "-" + vo.name
                activity!!.apply {
                    val intent = Intent()
                    intent.putExtra(Constant.INTENT_KEY_SELECT_WORK_DONE_DATA, workContentVo)
                    // The result is set before finish so the caller receives the chosen work
                    // content.
                    setResult(Activity.RESULT_OK, intent)
                }
                activity!!.finish()
            } else {
                makeToast(resId = R.string.please_select_home_work)
            }
        }
    }

    private fun dataFilter(): List<WordLessonVO> {
        return adapter.data.filter {
            it.check
        }
    }

    private fun geEntity(): MutableList<UnitClassVo> {
        val list = mutableListOf<UnitClassVo>()
        for (index in 0 until 30) {
            val entry = UnitClassVo("", "课时示例文案 ${index}")
            list.add(entry)
        }
        return list
    }

    class ClassAdapter :
        BaseQuickAdapter<WordLessonVO, BaseViewHolder>(R.layout.item_class_hour_layout) {
        init {
            addChildClickViewIds(R.id.class_hour_name, R.id.icon_del)
        }

        /**
         * Checked rows get the rounded background and a visible delete icon, while unchecked rows
         * stay white with the icon gone.
         */
        override fun convert(holder: BaseViewHolder, item: WordLessonVO) {
            holder.setText(R.id.class_hour_name, item.name)
                .setBackgroundResource(
                    R.id.class_hour_name,
                    if (item.check) R.drawable.editor_content_corners8 else R.color.white
                )
                .setGone(R.id.icon_del, !item.check)
        }
    }
}
