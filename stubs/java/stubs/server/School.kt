/* Part of the school server stand-in (see SchoolServer.kt): the school's data as the seed holds it. */
package stubs.server

class School {
    var lastId = 1000
    var teacher = Teacher()
    var students = mutableListOf<Student>()
    var classes = mutableListOf<SchoolClass>()
    var works = mutableListOf<Work>()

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
}

class SchoolClass {
    var id = ""
    var name = ""
    var studentIds = mutableListOf<String>()
}

/** A published work; each receiver is one student's copy: state "0" not submitted, "1" to check, "2" sent back, "3" checked. */
class Work {
    var id = ""
    var type = ""
    var name = ""
    var classId = ""
    var createTime = ""
    var standard = ""
    var receivers = mutableListOf<Receiver>()
}

class Receiver {
    var id = ""
    var studentId = ""
    var state = "0"
    var result = ""
    var video = ""
    var comment = ""
    var audioUrl = ""
    var urgeCount = 0
    var shareCount = 0
}
