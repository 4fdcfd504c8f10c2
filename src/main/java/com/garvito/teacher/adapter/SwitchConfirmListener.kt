package com.garvito.teacher.adapter

import android.content.DialogInterface
import android.widget.Toast

internal class SwitchConfirmListener(
    private val listener: ClassCheckChangeListener
) : DialogInterface.OnClickListener {
    /**
     * Confirming ticks the class the change handler unchecked before showing the dialog, as the
     * chosen class with all its students.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        listener.tick(true)
        listener.dataBinding.objCheckBox.isChecked = true
        Toast.makeText(listener.adapter.context!!, "已切换班级", Toast.LENGTH_SHORT).show()
    }
}
