/*
 * Collects a work's header texts, colour, starting comment and result. It is Serializable, so it
 * can travel between screens.
 */
package com.garvito.teacher.model

import java.io.Serializable

/** The header of the detail and examine screens, and the comment and result they start with. */
class BaseWorkVo : Serializable {
    var name: String? = null
    var studentName: String? = null
    var colorRes = 0
    var standard: String? = null
    var result: String? = null

    /**
     * Copies only studentName and returns this same instance, leaving every other field as it was.
     */
    fun convert(vo: TaskReceiverVO) = apply { studentName = vo.studentName }
}
