/*
 * Holds students and teachers by id, name, mobile and head image. ClassStudentListVO groups both
 * lists for one class, and each list is null until set.
 */
package com.garvito.teacher.model

import java.io.Serializable

class StudentDetailVO : Serializable {
    var id: String? = null
    var name: String? = null
    var mobile: String? = null
    var headPortrait: String? = null
}

class TeacherVO : Serializable {
    var id: String? = null
    var name: String? = null
    var mobile: String? = null
    var headPortrait: String? = null
}

/** A class's teachers and students. */
class ClassStudentListVO : Serializable {
    var teacherList: List<TeacherVO>? = null
    var studentList: List<StudentDetailVO>? = null
}
