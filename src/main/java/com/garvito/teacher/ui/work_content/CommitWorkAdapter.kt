/*
 * Binds each TaskReceiverVO row of a work's receiver list: the student name, a state label and
 * color picked from the state code, an urge-count suffix and the examine link text. Taps on that
 * link reach the adapter's child-click listener because init registers its id.
 */
package com.garvito.teacher.ui.work_content

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvito.teacher.R
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.utils.obColor

/** The receivers of a work: name, state and, for a submitted one, the examine link. */
class CommitWorkAdapter : BaseQuickAdapter<TaskReceiverVO, BaseViewHolder>(R.layout.item_commit_work) {
    init {
        addChildClickViewIds(R.id.examine_str)
    }

    override fun convert(holder: BaseViewHolder, item: TaskReceiverVO) {
        // Codes "1" to "3" each get their own label and color. Any other code, null included,
        // falls to the last branch.
        val (state, color) = when (item.state) {
            "1" -> "待批阅" to R.color.color_commit
            "2" -> "已发回" to R.color.color_repeat
            "3" -> "已批阅" to R.color.gray_99
            else -> "未提交" to R.color.color_uncommit
        }
        // A null urgeCount counts as 0, so no suffix. With state "1", urgeCount 2 and itemType 0,
        // the label becomes the state-1 label followed by the count 2.
        val urged = item.urgeCount ?: 0
        holder.setText(R.id.student_name, item.studentName)
            .setText(R.id.state_str, if (urged > 0 && item.itemType == 0) "$state · 已催促${urged}次" else state)
            .setTextColor(R.id.state_str, context.obColor(color))
            .setText(R.id.examine_str, if (item.state == "1") "批阅" else if (item.state == "3") "查看" else "")
    }
}
