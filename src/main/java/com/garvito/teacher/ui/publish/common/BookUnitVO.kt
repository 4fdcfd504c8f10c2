/*
 * Serializable book units and their lessons as the server sends them, plus a plain id and name
 * pair.
 */
package com.garvito.teacher.ui.publish.common

import java.io.Serializable

/** A book unit; works of type 4 (闯关) get its breakLessonList instead of lessonList. */
class BookUnitVO : Serializable {
    var id: String? = null
    var name: String? = null
    var lessonList: List<WordLessonVO>? = null
    var breakLessonList: List<WordLessonVO>? = null
}

class WordLessonVO : Serializable {
    var id: String? = null
    var name: String? = null
    var check = false
}

class UnitClassVo(var id: String, var name: String)
