/* Part of the school server stand-in (see SchoolServer.kt): what the home screen reads. */
package stubs.server

object HomeRoutes {
    fun install(server: SchoolServer) {
        server.route("GET", "teacher/works") { server.school.works.sortedByDescending { it.createTime }.map { workSummary(server.school, it) } }
        server.route("GET", "teacher/classes") {
            server.school.classes.map { mapOf("id" to it.id, "name" to it.name, "studentCount" to it.studentIds.size) }
        }
    }

    /** A work as TaskReviewVO reads it: counts of submitted (checked or to check) receivers. */
    fun workSummary(school: School, work: Work) = mapOf(
        "id" to work.id, "type" to work.type, "name" to work.name, "createTime" to work.createTime,
        "submitCount" to work.receivers.count { it.state == "1" || it.state == "3" },
        "studentCount" to work.receivers.size
    )
}
