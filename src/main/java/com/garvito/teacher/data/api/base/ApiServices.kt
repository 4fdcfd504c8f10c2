package com.garvito.teacher.data.api.base

import com.garvito.teacher.adapter.ClassVo
import com.garvito.teacher.model.ClassVO
import com.garvito.teacher.model.TaskReviewVO
import com.garvito.teacher.net.BaseResp
import com.garvito.teacher.ui.publish.common.BookUnitVO
import com.garvito.teacher.ui.publish.wear_ear.MaterialUnitVO
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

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
    @GET("publish/bookUnits")
    suspend fun bookUnits(@Query("type") type: String): BaseResp<List<BookUnitVO>>

    @GET("publish/materialUnits")
    suspend fun materialUnits(): BaseResp<List<MaterialUnitVO>>

    @GET("publish/receivers")
    suspend fun receiverClasses(): BaseResp<List<ClassVo>>

    @FormUrlEncoded
    @POST("publish/work")
    suspend fun publishWork(
        @Field("type") type: String, @Field("name") name: String, @Field("unitId") unitId: String?,
        @Field("lessonId") lessonId: String?, @Field("classId") classId: String, @Field("studentIds") studentIds: String
    ): BaseResp<TaskReviewVO>
}
