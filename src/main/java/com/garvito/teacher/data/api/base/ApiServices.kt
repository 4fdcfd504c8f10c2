package com.garvito.teacher.data.api.base

import com.garvito.teacher.model.ClassVO
import com.garvito.teacher.model.DoneTaskVO
import com.garvito.teacher.model.TaskReviewVO
import com.garvito.teacher.model.UploadVO
import com.garvito.teacher.net.BaseResp
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/** The school server's endpoints (base URL: R.string.netapi). */
interface ApiServices {
    // home
    @GET("teacher/works")
    suspend fun publishedWorks(): BaseResp<List<TaskReviewVO>>

    @GET("teacher/classes")
    suspend fun teacherClasses(): BaseResp<List<ClassVO>>

    // checking homework
    @GET("teacher/work/content")
    suspend fun workContent(@Query("workId") workId: Long): BaseResp<TaskReviewVO>

    @FormUrlEncoded
    @POST("teacher/work/urge")
    suspend fun urgeWork(@Field("workId") workId: Long): BaseResp<Int>

    @FormUrlEncoded
    @POST("teacher/work/examine")
    suspend fun examineWork(@Field("workId") workId: Long): BaseResp<Int>

    @FormUrlEncoded
    @POST("teacher/task/urge")
    suspend fun urgeTask(@Field("taskId") taskId: Long): BaseResp<Int>

    @GET("teacher/task/detail")
    suspend fun taskDetail(@Query("taskId") taskId: Long): BaseResp<DoneTaskVO>

    @FormUrlEncoded
    @POST("teacher/task/examine")
    suspend fun examineTask(@Field("taskId") taskId: Long, @Field("comment") comment: String, @Field("audioUrl") audioUrl: String): BaseResp<String>

    @FormUrlEncoded
    @POST("teacher/task/redo")
    suspend fun redoTask(@Field("taskId") taskId: Long, @Field("comment") comment: String, @Field("audioUrl") audioUrl: String): BaseResp<String>

    @FormUrlEncoded
    @POST("teacher/task/share")
    suspend fun shareTask(@Field("taskId") taskId: String): BaseResp<Int>

    @Multipart
    @POST("teacher/upload")
    suspend fun upload(@Part file: MultipartBody.Part): BaseResp<UploadVO>

    // students and rankings

    // publishing
}
