package com.garvito.teacher.model

import java.io.Serializable

/** One student's copy of a published work; state "0" not submitted, "1" to check, "2" sent back, "3" checked. */
class TaskReceiverVO : Serializable {
    var id: String? = null
    var studentId: String? = null
    var studentName: String? = null
    var headPortrait: String? = null
    var state: String? = null
}
