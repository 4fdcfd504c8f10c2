/*
 * Follows the same class-and-students row flow as WorkReceiverObjAdapter, over the
 * work_receive_object_item_sub layout and with its own checkbox and student-tap handlers.
 */
package com.garvito.teacher.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.garvito.teacher.R
import com.garvito.teacher.databinding.WorkReceiveObjectItemSubBinding

/** The receivers of a listening-speaking work (type 0): ticking a class also disables the other classes. */
class WorkReceiverObjSubAdapter : ReceiverAdapter<WorkReceiverObjSubAdapter.ClassBindingSubViewHolder>(R.layout.work_receive_object_item_sub) {
    class ClassBindingSubViewHolder(view: View) : BaseDataBindingHolder<WorkReceiveObjectItemSubBinding>(view)

    override fun convert(holder: ClassBindingSubViewHolder, item: ClassVo) {
        val binding = holder.dataBinding!!
        binding.classVo = item
        binding.executePendingBindings()
        /**
         * Each bind replaces the checkbox listener, so a reused row reacts for the class it now
         * shows.
         */
        binding.objCheckBox.setOnCheckedChangeListener(ClassCheckChangeListener(this, item, binding))
        showStudents(binding.studentList, item, StudentNameClickHandler(this, item, binding, holder))
    }
}
