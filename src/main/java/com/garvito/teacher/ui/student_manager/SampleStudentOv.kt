/*
 * A Serializable student row built from a server StudentDetailVO or copied from another row, plus
 * a listener for tick changes. Both factories copy only the four fields, so isCheck and hint start
 * fresh.
 */
package com.garvito.teacher.ui.student_manager

import androidx.databinding.ObservableBoolean
import com.garvito.teacher.model.StudentDetailVO
import java.io.Serializable

/** A student row: hint hides the check box (browse mode), isCheck is its tick. */
class SampleStudentOv(val id: String?, val name: String?, val mobile: String?, val headPortrait: String?) : Serializable {
    val isCheck = ObservableBoolean(false)
    var hint = true

    companion object {
        fun create(vo: StudentDetailVO) = SampleStudentOv(vo.id, vo.name, vo.mobile, vo.headPortrait)
        fun create(ov: SampleStudentOv) = SampleStudentOv(ov.id, ov.name, ov.mobile, ov.headPortrait)
    }
}

interface OnCheckListener {
    fun onCheckChange(isCheck: Boolean, allCheck: Boolean)
}
