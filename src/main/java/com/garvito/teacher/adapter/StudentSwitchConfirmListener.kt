package com.garvito.teacher.adapter

import android.content.DialogInterface
import android.view.View
import android.widget.Toast

internal class StudentSwitchConfirmListener(
    private val handler: StudentNameClickHandler,
    private val adapter: ItemStudentAdapter,
    private val view: View,
    private val position: Int
) : DialogInterface.OnClickListener {
    /**
     * Confirming makes the handler's class the chosen one: the student tap runs again as with no
     * class chosen before.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        handler.owner.preselectClassId = handler.item.id
        adapter.getOnItemChildClickListener()?.onItemChildClick(adapter, view, position)
        Toast.makeText(handler.owner.context!!, "已切换班级", Toast.LENGTH_SHORT).show()
    }

}
