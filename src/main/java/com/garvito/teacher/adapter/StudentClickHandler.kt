/*
 * Handles taps on a student name inside a class's student list, keeping the class box and the
 * adapter's chosen class in step with the student ticks. It shares selectClassId and
 * preselectClassId with CheckedChangeListener. A different selectClassId rejects the tap, and a
 * different preselectClassId asks to confirm a switch. Otherwise the class state is derived from
 * the current ticks of its students.
 */
package com.garvito.teacher.adapter

import android.view.View
import android.widget.Toast

import com.garvito.teacher.R
import com.garvito.teacher.databinding.WorkReceiveObjectItemBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.orhanobut.logger.Logger

class StudentClickHandler(
    private val workAdapter: WorkReceiverObjAdapter,
    private val item: ClassVo,
    private val dataBinding: WorkReceiveObjectItemBinding,
    private val holder: WorkReceiverObjAdapter.ClassBindingViewHolder
) : Function3<ItemStudentAdapter, View, Int, Unit> {

    override fun invoke(adapter: ItemStudentAdapter, view: View, position: Int) {
        if (view.id == R.id.single_name) {
            // Only the class box is cleared here; the students' own ticks are left as they are.
            if (workAdapter.selectClassId != null && workAdapter.selectClassId != item.id) {
                item.isCheck.set(false)
                dataBinding.objCheckBox.isChecked = false
                return
            }

            if (workAdapter.preselectClassId != null && workAdapter.preselectClassId != item.id) {
                item.isCheck.set(false)
                dataBinding.objCheckBox.isChecked = false

                MaterialAlertDialogBuilder(workAdapter.context, R.style.MaterialTheme)
                    .setTitle("切换班级")
                    .setMessage("切换班级后需要重新发布作业")
                    .setNegativeButton(
                        R.string.cancle
                    ) { dialog, which ->
                        dialog.dismiss()
                    }
                    .setPositiveButton(
                        R.string.confirm
                    ) { dialog, which ->
                        // This class becomes the chosen one: the tap runs again as with no class chosen before.
                        workAdapter.preselectClassId = item.id
                        // The tap is replayed through the child-click listener registered on the
                        // student adapter. Because preselectClassId now equals item.id, the replay
                        // passes the check above.
                        adapter.getOnItemChildClickListener()?.onItemChildClick(adapter, view, position)
                        Toast.makeText(workAdapter.context!!, "已切换班级", Toast.LENGTH_SHORT).show()

                    }
                    .create().apply { setCancelable(false) }.show()

                return
            }


            // With three students and two ticked, parent is true and isAllSelect is false, so the
            // class becomes chosen but its box stays off. With all three ticked, the box is
            // ticked. With none ticked, the selection is cleared.
            val filters =
                adapter.data.filter { studentVo -> studentVo.isCheck.get() }
            val parent = adapter.data.any { it.isCheck.get() }
            val isAllSelect = adapter.data.all { studentVo -> studentVo.isCheck.get() }
            // childCheck marks whether any student of this class is ticked.
            item.childCheck = parent

            if (parent) {
                workAdapter.selectClassId = item.id
                workAdapter.preselectClassId = item.id
                item.isCheck.set(isAllSelect)
            } else {
                // preselectClassId is kept, so tapping another class afterwards still prompts for
                // a switch.
                workAdapter.selectClassId = null
                item.isCheck.set(false)
            }


            // filters serves only this log line.
            Logger.t("publish-work-").d(
                "position = ${holder.layoutPosition}" +
                        ", hasSelect = $parent" +
                        ", filter.size = ${filters.size}" +
                        ", item.studentList.size = ${item.studentList?.size}"
            )

        }
    }

}
