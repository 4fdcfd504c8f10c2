/* Part of the school server stand-in (see SchoolServer.kt): the school's data as the seed holds it. */
package stubs.server

class School {
    var lastId = 1000
    var teacher = Teacher()
    var students = mutableListOf<Student>()
    var classes = mutableListOf<SchoolClass>()
    var works = mutableListOf<Work>()
    var bookUnits = mutableListOf<BookUnit>()
    var materialUnits = mutableListOf<BookUnit>()

    fun student(id: String) = students.firstOrNull { it.id == id } ?: throw SchoolServer.Failure("没有这个学员")
    fun schoolClass(id: String) = classes.firstOrNull { it.id == id } ?: throw SchoolServer.Failure("没有这个班级")
    fun work(id: String) = works.firstOrNull { it.id == id } ?: throw SchoolServer.Failure("没有这个作业")
}

class Teacher {
    var id = ""
    var name = ""
    var mobile = ""
    var headPortrait = ""
}

class Student {
    var id = ""
    var name = ""
    var mobile = ""
    var headPortrait = ""
    var medals = 0
}

class SchoolClass {
    var id = ""
    var name = ""
    var studentIds = mutableListOf<String>()
    /** The honor list (光荣榜) in its order, at most five. */
    var honorIds = mutableListOf<String>()
}

/** A published work; each receiver is one student's copy: state "0" not submitted, "1" to check, "2" sent back, "3" checked. */
class Work {
    var id = ""
    var type = ""
    var name = ""
    var classId = ""
    var unitId = ""
    var lessonId = ""
    var createTime = ""
    var standard = ""
    var receivers = mutableListOf<Receiver>()
}

class Receiver {
    var id = ""
    var studentId = ""
    var state = "0"
    /** Minutes the student spent on it, and the score given when checked. */
    var minutes = 0
    var score = 0
    var result = ""
    var video = ""
    var comment = ""
    var audioUrl = ""
    var urgeCount = 0
    var shareCount = 0
}

/** A unit of the book (works of types 1-4; type 4 takes its break lessons) or of the listening-speaking material (type 0). */
class BookUnit {
    var id = ""
    var name = ""
    var lessons = mutableListOf<Lesson>()
    var breakLessons = mutableListOf<Lesson>()
}

class Lesson {
    var id = ""
    var name = ""
}
