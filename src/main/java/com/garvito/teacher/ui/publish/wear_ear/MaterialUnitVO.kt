/*
 * Serializable units of the listening-speaking material with their lessons; each lesson's check
 * flag starts false.
 */
package com.garvito.teacher.ui.publish.wear_ear

import java.io.Serializable

/** A unit of the listening-speaking material (works of type 0). */
class MaterialUnitVO : Serializable {
    var id: String? = null
    var name: String? = null
    var lessonList: MutableList<MaterialLessonVO>? = null
}

class MaterialLessonVO : Serializable {
    var id: String? = null
    var name: String? = null
    var check = false
}
