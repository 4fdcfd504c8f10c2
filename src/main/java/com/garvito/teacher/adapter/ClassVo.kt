package com.garvito.teacher.adapter

import androidx.databinding.ObservableBoolean
import java.io.Serializable

/**
 * A class among a work's possible receivers. The two listener families read the same state in two
 * forms: `isCheck` / `isCheck()` and `childCheck =` / `setChildCheck()`.
 */
class ClassVo : Serializable {
    var id: String? = null
    var name: String? = null
    var studentList: MutableList<StudentVo>? = null

    @get:JvmName("isCheckField")
    val isCheck = ObservableBoolean()
    fun isCheck() = isCheck

    /** Some of its students are ticked. */
    @set:JvmName("childCheckSet")
    var childCheck = false
    fun setChildCheck(check: Boolean) {
        childCheck = check
    }

    var enable = true
}

/** A student of a [ClassVo]; ticked students receive the work. */
class StudentVo : Serializable {
    var id: String? = null
    var name: String? = null

    @get:JvmName("isCheckField")
    val isCheck = ObservableBoolean()
    fun isCheck() = isCheck
}
