/*
 * Holds a class's id, name and student count, each null until filled.
 */
package com.garvito.teacher.model

import java.io.Serializable

class ClassVO : Serializable {
    var id: String? = null
    var name: String? = null
    var studentCount: Int? = null
}
