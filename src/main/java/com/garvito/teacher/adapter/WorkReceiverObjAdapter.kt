/*
 * Drives the receiver picker: each class row holds a nested grid of its students, and taps there
 * flip the students' own isCheck flags, so the ClassVo list itself holds the selection. chosen()
 * reads it back: selectClassId "A" with student "s1" ticked gives "A" to ["s1"], and it gives null
 * when nothing in A is ticked. WorkReceiverObjAdapter adds the row layout and the handlers.
 */
package com.garvito.teacher.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvito.teacher.R
import com.garvito.teacher.databinding.WorkReceiveObjectItemBinding

/** A work's possible receivers: each class with its students, of which one class at a time is chosen. */
abstract class ReceiverAdapter<VH : BaseViewHolder>(layoutResId: Int) : BaseQuickAdapter<ClassVo, VH>(layoutResId) {
    /**
     * Together these decide which class may take ticks: selectClassId first, then
     * preselectClassId, and any class when both are null.
     */
    var selectClassId: String? = null
    var preselectClassId: String? = null

    /**
     * Shows a class's students in its row's grid [list]: a tap ticks or unticks the student unless
     * another class is (or was) chosen, then [handler] sets the class state and the class row is
     * redrawn.
     */
    fun showStudents(list: RecyclerView, item: ClassVo, handler: (ItemStudentAdapter, View, Int) -> Unit) {
        // a reused row's grid drops the span lookup that the list library left for its previous adapter
        (list.layoutManager as GridLayoutManager).spanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()
        list.adapter = ItemStudentAdapter(item.studentList).apply {
            setOnItemChildClickListener { _, view, position ->
                if ((selectClassId ?: preselectClassId ?: item.id) == item.id) {
                    // Reached only when that chosen id equals this row's id, so preselectClassId
                    // "A" lets ticks through in class A but not in class B.
                    data[position].isCheck.set(!data[position].isCheck.get())
                }
                handler(this, view, position)
                // Rebinds the class row, which reruns convert and so rebuilds this grid with a
                // fresh ItemStudentAdapter.
                this@ReceiverAdapter.notifyItemChanged(this@ReceiverAdapter.data.indexOf(item))
            }
        }
    }

    /** The chosen class's id and its ticked students' ids, null while none is ticked. */
    fun chosen() = data.firstOrNull { it.id == selectClassId }?.let { c ->
        c.studentList.orEmpty().filter { it.isCheck.get() }.map { it.id }.takeIf { it.isNotEmpty() }?.let { c.id!! to it }
    }
}

class WorkReceiverObjAdapter : ReceiverAdapter<WorkReceiverObjAdapter.ClassBindingViewHolder>(R.layout.work_receive_object_item) {
    class ClassBindingViewHolder(view: View) : BaseDataBindingHolder<WorkReceiveObjectItemBinding>(view)

    override fun convert(holder: ClassBindingViewHolder, item: ClassVo) {
        /**
         * The holder carries a binding because the mapper registers work_receive_object_item.
         */
        val binding = holder.dataBinding!!
        binding.classVo = item
        /**
         * Applies classVo now, so any values the binding writes into the row are in place before
         * the listener below is attached.
         */
        binding.executePendingBindings()
        binding.objCheckBox.setOnCheckedChangeListener(CheckedChangeListener(this, item, binding))
        showStudents(binding.studentList, item, StudentClickHandler(this, item, binding, holder))
    }
}
