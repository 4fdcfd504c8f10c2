/*
 * Handles clicks on a student's name inside a class row, applying the same one-class rule as the
 * class checkbox. A click is blocked while another class is selected. If a different class was
 * chosen earlier, the class checkbox is cleared and a non-cancelable dialog appears; its confirm
 * button sets preselectClassId to this class and replays the click, so the last branch runs. That
 * branch derives this class's checked and partial state from its students' current checks.
 */
package com.garvito.teacher.adapter

import android.view.View

import com.garvito.teacher.R
import com.garvito.teacher.databinding.WorkReceiveObjectItemSubBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.orhanobut.logger.Logger

internal class StudentNameClickHandler(
    internal val owner: WorkReceiverObjSubAdapter,
    internal val item: ClassVo,
    private val dataBinding: WorkReceiveObjectItemSubBinding,
    private val holder: WorkReceiverObjSubAdapter.ClassBindingSubViewHolder
) : Function3<ItemStudentAdapter, View, Int, Unit> {

    override fun invoke(adapter: ItemStudentAdapter, view: View, position: Int) {
        when (view.id) {
            R.id.single_name -> {
                // Another class holds the selection, so only this class's checkbox is cleared.
                if (owner.selectClassId != null && owner.selectClassId != item.id) {
                    item.isCheck.set(false)
                    dataBinding.objCheckBox.isChecked = false
                } else if (owner.preselectClassId != null && owner.preselectClassId != item.id) {
                    item.isCheck.set(false)
                    dataBinding.objCheckBox.isChecked = false
                    val dialog =
                        MaterialAlertDialogBuilder(owner.context, R.style.MaterialTheme)
                            .setTitle("切换班级").setMessage("切换班级后需要重新发布作业")
                            .setNegativeButton(R.string.cancle, StudentCancelDialogListener)
                            .setPositiveButton(R.string.confirm, StudentSwitchConfirmListener(this, adapter, view, position))
                            .create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    // With three students and two checked, hasSelect is true and allSelect is
                    // false. The class becomes selected with partial state, but its checkbox stays
                    // unchecked. With no students, any gives false, so nothing is selected.
                    val filter = adapter.data.filter { it.isCheck.get() }
                    val hasSelect = adapter.data.any { it.isCheck.get() }
                    val allSelect = adapter.data.all { it.isCheck.get() }

                    item.childCheck = hasSelect
                    if (hasSelect) {
                        // 多选
                        owner.selectClassId = item.id
                        owner.preselectClassId = item.id
                        item.isCheck.set(allSelect)
                    } else {
                        // preselectClassId stays set, so a later switch to another class still
                        // asks for confirmation.
                        owner.selectClassId = null
                        item.isCheck.set(false)
                    }

                    // filter is read only by this log line.
                    Logger.t("publish-work-")
                        .d("position = ${holder.layoutPosition}, hasSelect = $hasSelect, filter.size = ${filter.size}, " +
                                "item.studentList.size = ${item.studentList?.size}")
                }
            }
        }
    }
}
