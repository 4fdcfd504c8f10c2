/*
 * Holds a published work's counts, creation time and receivers.
 */
package com.garvito.teacher.model

import java.io.Serializable

/** A published work with its receivers. */
class TaskReviewVO : Serializable {
    var id: String? = null
    var type: String? = null
    var name: String? = null
    var createTime: String? = null
    var submitCount: Int? = null
    var studentCount: Int? = null
    var receiverList: List<TaskReceiverVO>? = null

    /**
     * Copies only the name; the other BaseWorkVo fields stay null, and colorRes stays 0.
     */
    fun createBaseWork() = BaseWorkVo().also { it.name = name }
}
