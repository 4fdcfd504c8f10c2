/*
 * Holds one submitted work: its media addresses, state, result and comments. createBaseWork turns
 * it into the BaseWorkVo header.
 */
package com.garvito.teacher.model

import java.io.Serializable

/** A student's submitted work as the teacher checks it. */
class DoneTaskVO : Serializable {
    var id: String? = null
    var name: String? = null
    var type: String? = null
    var state: String? = null
    var studentName: String? = null
    var result: String? = null
    var comment: String? = null
    var standard: String? = null
    var audioUrl: String? = null
    var videoUrl: String? = null
    var indexPicUrl: String? = null
    var shareUrl: String? = null
    var colorRes = 0

    /** The comment box starts with the teacher's comment, or the work's standard comment before one is written. */
    fun createBaseWork() = BaseWorkVo().also {
        it.name = name
        it.studentName = studentName
        it.colorRes = colorRes
        // For example, comment "" with standard "Read aloud" gives "Read aloud". A non-empty
        // comment always wins.
        it.standard = if (comment.isNullOrEmpty()) standard else comment
        it.result = result
    }
}
