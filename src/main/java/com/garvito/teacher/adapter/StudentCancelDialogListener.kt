/*
 * Dismisses the student switch dialog and leaves the class checkbox unchecked.
 */
package com.garvito.teacher.adapter

import android.content.DialogInterface

internal object StudentCancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
