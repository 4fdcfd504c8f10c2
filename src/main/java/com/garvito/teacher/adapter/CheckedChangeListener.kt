/*
 * Handles a user's tap on a class checkbox in the work-receiver list so that only one class is
 * chosen at a time. It shares the adapter's selectClassId and preselectClassId with
 * StudentClickHandler. A different selectClassId rejects the tap. A different preselectClassId
 * asks the user to confirm a switch first. tick spreads the state to the class's students, clears
 * the other classes and redraws the list.
 */
package com.garvito.teacher.adapter

import android.widget.CompoundButton
import android.widget.Toast

import com.garvito.teacher.R
import com.garvito.teacher.databinding.WorkReceiveObjectItemBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class CheckedChangeListener(
    private val adapter: WorkReceiverObjAdapter,
    private val item: ClassVo,
    private val dataBinding: WorkReceiveObjectItemBinding,


    ) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        buttonView?.let {
            // Only a change made while the button is pressed is handled, so setting isChecked in
            // code does not run this logic.
            if (it.isPressed) {
                // Another class is chosen: with selectClassId 5 and item.id 7, the box is forced
                // back off with no prompt.
                if (adapter.selectClassId != null && adapter.selectClassId != item.id) {
                    item.isCheck.set(false)
                    dataBinding.objCheckBox.isChecked = false
                    return
                }

                // The box is unticked at once. The dialog's confirm button ticks it as the chosen class.
                if (adapter.preselectClassId != null && adapter.preselectClassId != item.id) {
                    MaterialAlertDialogBuilder(adapter.context, R.style.MaterialTheme)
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
                            tick(true)
                            dataBinding.objCheckBox.isChecked = true
                            Toast.makeText(adapter.context!!, "已切换班级", Toast.LENGTH_SHORT).show()
                        }
                        .create().apply { setCancelable(false) }.show()
                    item.isCheck.set(false)
                    dataBinding.objCheckBox.isChecked = false
                    return
                }

                // Either no class is recorded or this class is the recorded one, so the tap's new
                // state is applied as it is.
                tick(isChecked)
            }
        }
    }

    /** Ticks or unticks this class with all its students; a tick makes it the chosen class. */
    private fun tick(check: Boolean) {
        // The students follow the class box, ticked or cleared together with it.
        item.studentList?.forEach { vo ->
            vo.isCheck.set(check)
        }

        // Only a tick clears the other classes and their students; an untick leaves them alone.
        if (check) {
            adapter.data.filter { data -> data.id != item.id }.forEach {
                it.isCheck.set(false)
                it.childCheck = false

                it.studentList?.forEach { su ->

                    su.isCheck.set(false)
                }
            }
        }

        item.isCheck.set(check)
        item.childCheck = check

        // An untick frees selectClassId so other classes are no longer blocked. preselectClassId
        // still names this class, so tapping another class shows the switch dialog.
        adapter.selectClassId = if (check) item.id else null

        if (check) {
            adapter.preselectClassId = item.id
        }


        // The whole list is redrawn because rows of other classes may have changed too.
        adapter.notifyDataSetChanged()
    }

}
