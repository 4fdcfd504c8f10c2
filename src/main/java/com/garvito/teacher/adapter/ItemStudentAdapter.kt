/*
 * Binds a class's students into the name grid inside a receiver row.
 */
package com.garvito.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvito.teacher.R

/** A class's students by name (single_name), the ticked ones marked. */
class ItemStudentAdapter(data: MutableList<StudentVo>?) :
    BaseQuickAdapter<StudentVo, BaseViewHolder>(R.layout.item_receive_student, data) {
    init {
        // Registers single_name so that taps on it reach the child click listener that
        // showStudents installs.
        addChildClickViewIds(R.id.single_name)
    }

    override fun convert(holder: BaseViewHolder, item: StudentVo) {
        // The background is set on every bind, so a reused cell never keeps an earlier student's
        // highlight.
        holder.setText(R.id.single_name, item.name)
            .setBackgroundResource(R.id.single_name, if (item.isCheck.get()) R.drawable.editor_content_corners8 else R.color.white)
    }
}
