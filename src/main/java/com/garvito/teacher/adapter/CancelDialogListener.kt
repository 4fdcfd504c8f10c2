/*
 * Dismisses the dialog when either button is pressed, whatever its index.
 */
package com.garvito.teacher.adapter

import android.content.DialogInterface

internal object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
