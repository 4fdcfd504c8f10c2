/*
 * Serializable models for picking a work's receivers: each class carries its students, and both
 * levels hold an observable tick flag that the receiver adapters flip and read.
 */
package com.garvito.teacher.adapter

import androidx.databinding.ObservableBoolean
import java.io.Serializable

/** A class among a work's possible receivers. */
class ClassVo : Serializable {
    var id: String? = null
    var name: String? = null
    var studentList: MutableList<StudentVo>? = null

    val isCheck = ObservableBoolean()

    /** Some of its students are ticked. */
    var childCheck = false

    var enable = true
}

/** A student of a [ClassVo]; ticked students receive the work. */
class StudentVo : Serializable {
    var id: String? = null
    var name: String? = null

    val isCheck = ObservableBoolean()
}
