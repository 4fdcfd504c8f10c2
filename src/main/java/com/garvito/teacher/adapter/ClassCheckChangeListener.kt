/*
 * Handles taps on a class row's checkbox so that at most one class holds a selection. A tap is
 * undone if another class is selected right now. If a different class was chosen earlier, the tap
 * is also undone and a non-cancelable dialog appears; its confirm button calls tick(true) through
 * SwitchConfirmListener. Otherwise tick applies the new state to this class, its students and
 * every other class, records the adapter's two class ids and redraws the list.
 */
package com.garvito.teacher.adapter

import android.widget.CompoundButton

import com.garvito.teacher.R
import com.garvito.teacher.databinding.WorkReceiveObjectItemSubBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal class ClassCheckChangeListener(
    internal val adapter: WorkReceiverObjSubAdapter,
    internal val item: ClassVo,
    internal val dataBinding: WorkReceiveObjectItemSubBinding
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, check: Boolean) {
        // Only user presses get past this check, so the programmatic isChecked writes below, which
        // call this listener again, change nothing.
        if (button.isPressed) {
            // Another class is selected right now, so this tap is undone and no other state
            // changes.
            if (adapter.selectClassId != null && adapter.selectClassId != item.id) {
                item.isCheck.set(false)
                dataBinding.objCheckBox.isChecked = false
                return
            }

            // A previously chosen class differs: revert the tap now; the dialog's confirm ticks it
            // as the chosen class.
            if (adapter.preselectClassId != null && adapter.preselectClassId != item.id) {
                val dialog = MaterialAlertDialogBuilder(adapter.context, R.style.MaterialTheme)
                    .setTitle("切换班级").setMessage("切换班级后需要重新发布作业")
                    .setNegativeButton(R.string.cancle, CancelDialogListener)
                    .setPositiveButton(R.string.confirm, SwitchConfirmListener(this))
                    .create()
                dialog.setCancelable(false)
                dialog.show()

                item.isCheck.set(false)
                dataBinding.objCheckBox.isChecked = false
                return
            }

            tick(check)
        }
    }

    /** Ticks or unticks this class with all its students; a tick makes it the chosen class. */
    internal fun tick(check: Boolean) {
        // 选择组的所有学生
        item.studentList?.forEach {
            it.isCheck.set(check)
        }
        if (check) {
            // 将其他班级上全部取消选中，并禁用
            adapter.data.filterNot { it.id == item.id }.forEach {
                it.isCheck.set(false)
                it.childCheck = false
                it.enable = false

                it.studentList?.forEach { stu ->
                    stu.isCheck.set(false)
                }
            }
        } else adapter.data.forEach { it.enable = true }
        item.isCheck.set(check)
        item.childCheck = check
        item.enable = true

        // preselectClassId is never cleared here, so after an untick, a later tap on a different
        // class still asks to switch.
        adapter.selectClassId = if (check) item.id else null
        if (check) {
            adapter.preselectClassId = item.id
        }
        adapter.notifyDataSetChanged()
    }


}
