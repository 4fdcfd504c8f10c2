/* Part of the school server stand-in (see SchoolServer.kt): what publishing homework reads and writes. */
package stubs.server

import java.text.SimpleDateFormat
import java.util.Date

object PublishRoutes {
    fun install(server: SchoolServer) {
        // works of type 4 (闯关) take the break lessons
        server.route("GET", "publish/bookUnits") { call ->
            val breaking = call.param("type") == "4"
            server.school.bookUnits.map {
                mapOf("id" to it.id, "name" to it.name, "lessonList" to if (breaking) null else it.lessons,
                    "breakLessonList" to if (breaking) it.breakLessons else null)
            }
        }
        server.route("GET", "publish/materialUnits") {
            server.school.materialUnits.map { mapOf("id" to it.id, "name" to it.name, "lessonList" to it.lessons) }
        }
        server.route("GET", "publish/receivers") {
            server.school.classes.map { c ->
                mapOf("id" to c.id, "name" to c.name,
                    "studentList" to c.studentIds.map { mapOf("id" to it, "name" to server.school.student(it).name) })
            }
        }
        server.route("POST", "publish/work") { call -> publish(server, call) }
    }

    /** Creates the work with one receiver per chosen student, all of the chosen class. */
    private fun publish(server: SchoolServer, call: SchoolServer.Call): Map<String, Any?> {
        val school = server.school
        val type = call.param("type")
        val unit = (if (type == "0") school.materialUnits else school.bookUnits)
            .firstOrNull { it.id == call.param("unitId") } ?: throw SchoolServer.Failure("没有这个单元")
        val lessonId = call.param("lessonId")
        if ((unit.lessons + unit.breakLessons).none { it.id == lessonId }) throw SchoolServer.Failure("没有这个课时")
        val schoolClass = school.schoolClass(call.param("classId"))
        val studentIds = call.param("studentIds").split(",").filter { it.isNotEmpty() }
        if (studentIds.isEmpty()) throw SchoolServer.Failure("请选择接收学员")
        if (!schoolClass.studentIds.containsAll(studentIds)) throw SchoolServer.Failure("学员不在这个班级")
        val work = Work().apply {
            id = server.nextId()
            this.type = type
            name = call.param("name")
            classId = schoolClass.id
            unitId = unit.id
            this.lessonId = lessonId
            createTime = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())
            receivers = studentIds.map { Receiver().apply { id = server.nextId(); studentId = it } }.toMutableList()
        }
        school.works.add(work)
        return HomeRoutes.workSummary(school, work)
    }
}
