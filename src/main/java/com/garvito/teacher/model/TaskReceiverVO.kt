/*
 * Holds one receiver of a published work. Its row type and swipe menu are both derived from state.
 */
package com.garvito.teacher.model

import java.io.Serializable

/** One student's copy of a published work; state "0" not submitted, "1" to check, "2" sent back, "3" checked. */
class TaskReceiverVO : Serializable {
    var id: String? = null
    var studentId: String? = null
    var studentName: String? = null
    var headPortrait: String? = null
    var state: String? = null
    var urgeCount: Int? = null

    /**
     * True only for "1" and "3". "0", "2" or null give false, so for example state "2" yields
     * itemType 0 and itemSideType 10.
     */
    private val submitted get() = state == "1" || state == "3"

    /** 1: submitted (opens the detail), 0: not; follows [state]. */
    val itemType get() = if (submitted) 1 else 0

    /** The swipe menu: 10 urge, 11 send back for redo; follows [state]. */
    val itemSideType get() = if (submitted) 11 else 10

    companion object {
        /**
         * Returns the same object passed in, without copying it.
         */
        fun create(vo: TaskReceiverVO) = vo
    }
}
