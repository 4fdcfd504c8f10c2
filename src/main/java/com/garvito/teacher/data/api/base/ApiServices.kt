package com.garvito.teacher.data.api.base

import com.garvito.teacher.model.ClassVO
import com.garvito.teacher.model.TaskReviewVO
import com.garvito.teacher.net.BaseResp
import retrofit2.http.GET

/** The school server's endpoints (base URL: R.string.netapi). */
interface ApiServices {
    // home
    @GET("teacher/works")
    suspend fun publishedWorks(): BaseResp<List<TaskReviewVO>>

    @GET("teacher/classes")
    suspend fun teacherClasses(): BaseResp<List<ClassVO>>

    // checking homework

    // students and rankings

    // publishing
}
