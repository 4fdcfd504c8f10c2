/* Part of the school server stand-in (see SchoolServer.kt): checking homework (receivers, urging, examining, redo, uploads, shares). */
package stubs.server

import java.util.Base64

object WorkRoutes {
    /** The picture shared with a checked work (a 2x2 orange PNG). */
    private const val COVER = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4388ARAwQCgAvkgY5WAGWlwAAAABJRU5ErkJggg=="

    fun install(server: SchoolServer) {
        server.files["cover.png"] = Base64.getDecoder().decode(COVER)
        server.route("GET", "teacher/work/content") { call ->
            val school = server.school
            val work = school.work(call.param("workId"))
            HomeRoutes.workSummary(school, work) + ("receiverList" to work.receivers.map {
                val student = school.student(it.studentId)
                mapOf("id" to it.id, "studentId" to it.studentId, "studentName" to student.name,
                    "headPortrait" to student.headPortrait, "state" to it.state, "urgeCount" to it.urgeCount)
            })
        }
        server.route("POST", "teacher/work/urge") { call ->
            val waiting = server.school.work(call.param("workId")).receivers.filter { it.state == "0" || it.state == "2" }
            if (waiting.isEmpty()) throw SchoolServer.Failure("没有需要催促的学员")
            waiting.forEach { it.urgeCount++ }
            waiting.size
        }
        server.route("POST", "teacher/work/examine") { call ->
            val work = server.school.work(call.param("workId"))
            val toCheck = work.receivers.filter { it.state == "1" }
            if (toCheck.isEmpty()) throw SchoolServer.Failure("没有待批阅的作业")
            toCheck.forEach {
                it.state = "3"
                it.comment = work.standard
            }
            toCheck.size
        }
        server.route("POST", "teacher/task/urge") { call ->
            val receiver = task(server.school, call.param("taskId")).second
            if (receiver.state == "1" || receiver.state == "3") throw SchoolServer.Failure("该学员已提交作业")
            ++receiver.urgeCount
        }
        server.route("GET", "teacher/task/detail") { call ->
            val (work, receiver) = submitted(server.school, call.param("taskId"))
            mapOf("id" to receiver.id, "name" to work.name, "type" to work.type, "state" to receiver.state,
                "studentName" to server.school.student(receiver.studentId).name, "result" to receiver.result,
                "comment" to receiver.comment, "standard" to work.standard, "audioUrl" to receiver.audioUrl,
                "videoUrl" to receiver.video.ifEmpty { null }?.let { "${server.baseUrl}files/$it" },
                "indexPicUrl" to "${server.baseUrl}files/cover.png", "shareUrl" to "${server.baseUrl}share?taskId=${receiver.id}")
        }
        server.route("POST", "teacher/task/examine") { call -> comment(server.school, call, "3") }
        server.route("POST", "teacher/task/redo") { call -> comment(server.school, call, "2") }
        server.route("POST", "teacher/task/share") { call -> ++submitted(server.school, call.param("taskId")).second.shareCount }
        server.route("POST", "teacher/upload") { call ->
            val name = server.nextId() + "_" + (call.fileName ?: throw SchoolServer.Failure("没有上传文件"))
            server.files[name] = call.fileBytes!!
            mapOf("url" to "${server.baseUrl}files/$name")
        }
    }

    private fun task(school: School, id: String): Pair<Work, Receiver> {
        for (work in school.works) work.receivers.firstOrNull { it.id == id }?.let { return work to it }
        throw SchoolServer.Failure("没有这份作业")
    }

    private fun submitted(school: School, id: String) = task(school, id).also {
        if (it.second.state == "0" || it.second.state == "2") throw SchoolServer.Failure("该学员尚未提交作业")
    }

    /** Examine ("3") or send back ("2") with the teacher's comment and voice note. */
    private fun comment(school: School, call: SchoolServer.Call, state: String): String {
        val receiver = submitted(school, call.param("taskId")).second
        receiver.state = state
        receiver.comment = call.param("comment")
        receiver.audioUrl = call.param("audioUrl")
        return state
    }
}
