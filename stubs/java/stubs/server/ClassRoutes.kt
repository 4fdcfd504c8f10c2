/* Part of the school server stand-in (see SchoolServer.kt): a class's students and its rankings. */
package stubs.server

object ClassRoutes {
    fun install(server: SchoolServer) {
        val school = { server.school }
        fun SchoolServer.Call.schoolClass() = school().schoolClass(param("classId"))
        fun student(s: Student) = mapOf("id" to s.id, "name" to s.name, "mobile" to s.mobile, "headPortrait" to s.headPortrait)

        server.route("GET", "class/students") { call ->
            val t = school().teacher
            mapOf(
                "teacherList" to listOf(mapOf("id" to t.id, "name" to t.name, "mobile" to t.mobile, "headPortrait" to t.headPortrait)),
                "studentList" to call.schoolClass().studentIds.map { student(school().student(it)) }
            )
        }
        server.route("POST", "class/students/delete") { call ->
            val ids = call.param("ids").split(",")
            val c = call.schoolClass()
            if (!c.studentIds.containsAll(ids)) throw SchoolServer.Failure("学员不在班级中")
            c.studentIds.removeAll(ids)
            c.honorIds.removeAll(ids)
            null
        }
        // by name (contains) or mobile (exact); within the class when classId is given, else all students
        server.route("GET", "students/search") { call ->
            val inClass = call.params["classId"]?.let { school().schoolClass(it).studentIds }
            school().students.filter { s ->
                (inClass == null || s.id in inClass) &&
                    (call.params["mobile"]?.let { s.mobile == it } ?: s.name.contains(call.param("name")))
            }.map { student(it) }
        }
        server.route("POST", "class/students/add") { call ->
            val c = call.schoolClass()
            val id = school().student(call.param("studentId")).id
            if (id in c.studentIds) throw SchoolServer.Failure("该学员已在班级中")
            c.studentIds.add(id)
            null
        }
        // the student's works in the class, each with only his receiver
        server.route("GET", "class/student/works") { call ->
            val studentId = call.param("studentId")
            school().works.filter { it.classId == call.param("classId") }.sortedByDescending { it.createTime }.mapNotNull { w ->
                w.receivers.firstOrNull { it.studentId == studentId }?.let { r ->
                    HomeRoutes.workSummary(school(), w) + ("receiverList" to listOf(mapOf("id" to r.id, "studentId" to r.studentId, "state" to r.state)))
                }
            }
        }
        server.route("GET", "class/rank") { call -> rank(school(), call.schoolClass(), call.param("type").toInt()) }
        server.route("POST", "class/honor/up") { call -> moveHonor(call.schoolClass(), call.param("studentId"), -1) }
        server.route("POST", "class/honor/down") { call -> moveHonor(call.schoolClass(), call.param("studentId"), 1) }
        server.route("POST", "class/honor/add") { call ->
            val c = call.schoolClass()
            val id = inClassNotHonored(c, call.param("studentId"))
            if (c.honorIds.size >= 5) throw SchoolServer.Failure("光荣榜最多五人")
            c.honorIds.add(id)
            null
        }
        server.route("POST", "class/honor/replace") { call ->
            val c = call.schoolClass()
            val index = c.honorIds.indexOf(call.param("oldId"))
            if (index < 0) throw SchoolServer.Failure("该学员不在光荣榜上")
            c.honorIds[index] = inClassNotHonored(c, call.param("studentId"))
            null
        }
    }

    private fun inClassNotHonored(c: SchoolClass, id: String): String {
        if (id !in c.studentIds) throw SchoolServer.Failure("学员不在班级中")
        if (id in c.honorIds) throw SchoolServer.Failure("该学员已在光荣榜上")
        return id
    }

    private fun moveHonor(c: SchoolClass, id: String, by: Int): Any? {
        val i = c.honorIds.indexOf(id)
        if (i < 0 || i + by !in c.honorIds.indices) throw SchoolServer.Failure("无法移动")
        c.honorIds.add(i + by, c.honorIds.removeAt(i))
        return null
    }

    /**
     * Type 0 提交榜: minutes spent on submitted works (to check or checked); 1 积极榜: minutes spent on
     * all works; 2 评分榜: sum of the scores of checked works; 3 勋章榜: medals; 4 光荣榜: the honor list's order.
     */
    fun rank(school: School, c: SchoolClass, type: Int): List<Map<String, Any>> {
        val students = (if (type == 4) c.honorIds else c.studentIds).map { school.student(it) }
        val receivers = school.works.filter { it.classId == c.id }.flatMap { it.receivers }
        val value: (Student) -> Int = { s ->
            val mine = receivers.filter { it.studentId == s.id }
            when (type) {
                0 -> mine.filter { it.state == "1" || it.state == "3" }.sumOf { it.minutes }
                1 -> mine.sumOf { it.minutes }
                2 -> mine.filter { it.state == "3" }.sumOf { it.score }
                3 -> s.medals
                else -> 0
            }
        }
        val sorted = if (type == 4) students else students.sortedByDescending(value)
        return sorted.map { mapOf("id" to it.id, "name" to it.name, "headPortrait" to it.headPortrait, "result" to value(it)) }
    }
}
