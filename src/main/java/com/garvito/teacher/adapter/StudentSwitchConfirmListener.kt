package com.garvito.teacher.adapter

import android.content.DialogInterface
import android.widget.Toast

internal class StudentSwitchConfirmListener(
    private val handler: StudentNameClickHandler
) : DialogInterface.OnClickListener {
    /**
     * Confirming only shows a toast; no selection state changes here.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        Toast.makeText(handler.owner.context!!, "", Toast.LENGTH_SHORT).show()
    }

}
