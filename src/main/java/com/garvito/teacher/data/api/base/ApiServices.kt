/*
 * Retrofit declarations for every server call, each a suspend function returning a BaseResp
 * envelope that AppApiHelper unpacks. @Query values go into the URL, @Field values into a form
 * body, @Path fills a path segment and @Multipart sends a file part. Null @Query and @Field values
 * are left out of the request.
 */
package com.garvito.teacher.data.api.base

import com.garvito.teacher.adapter.ClassVo
import com.garvito.teacher.model.ClassRankVO
import com.garvito.teacher.model.ClassStudentListVO
import com.garvito.teacher.model.ClassVO
import com.garvito.teacher.model.DoneTaskVO
import com.garvito.teacher.model.StudentDetailVO
import com.garvito.teacher.model.TaskReviewVO
import com.garvito.teacher.model.UploadVO
import com.garvito.teacher.net.BaseResp
import com.garvito.teacher.ui.publish.common.BookUnitVO
import com.garvito.teacher.ui.publish.wear_ear.MaterialUnitVO
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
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

    /**
     * Posts taskId with a comment and an audioUrl as form fields; redoTask below takes the same
     * three.
     */
    @FormUrlEncoded
    @POST("teacher/task/examine")
    suspend fun examineTask(@Field("taskId") taskId: Long, @Field("comment") comment: String, @Field("audioUrl") audioUrl: String): BaseResp<String>

    @FormUrlEncoded
    @POST("teacher/task/redo")
    suspend fun redoTask(@Field("taskId") taskId: Long, @Field("comment") comment: String, @Field("audioUrl") audioUrl: String): BaseResp<String>

    /**
     * Unlike the other task calls, taskId here is a String field.
     */
    @FormUrlEncoded
    @POST("teacher/task/share")
    suspend fun shareTask(@Field("taskId") taskId: String): BaseResp<Int>

    /**
     * Sends one multipart file part; the reply data is an UploadVO.
     */
    @Multipart
    @POST("teacher/upload")
    suspend fun upload(@Part file: MultipartBody.Part): BaseResp<UploadVO>

    // students and rankings
    @GET("class/students")
    suspend fun classStudents(@Query("classId") classId: String): BaseResp<ClassStudentListVO>

    /**
     * ids is a single string field; how several ids are joined is up to the caller.
     */
    @FormUrlEncoded
    @POST("class/students/delete")
    suspend fun deleteClassStudents(@Field("classId") classId: String, @Field("ids") ids: String): BaseResp<Any>

    /** name or mobile; within the class when classId is given. */
    @GET("students/search")
    suspend fun searchStudents(@Query("classId") classId: String?, @Query("name") name: String?, @Query("mobile") mobile: String?): BaseResp<List<StudentDetailVO>>

    /**
     * Adds one student, by id, to the class; the reply data is untyped.
     */
    @FormUrlEncoded
    @POST("class/students/add")
    suspend fun addClassStudent(@Field("classId") classId: String, @Field("studentId") studentId: String): BaseResp<Any>

    @GET("class/student/works")
    suspend fun studentWorks(@Query("classId") classId: String, @Query("studentId") studentId: String): BaseResp<List<TaskReviewVO>>

    /**
     * type is an int query value; the reply data may be null, hence the nullable list.
     */
    @GET("class/rank")
    suspend fun classRank(@Query("classId") classId: String, @Query("type") type: Int): BaseResp<List<ClassRankVO>?>

    /**
     * move fills the {move} segment, so move "x" posts to class/honor/x, with classId and
     * studentId in the form body.
     */
    @FormUrlEncoded
    @POST("class/honor/{move}")
    suspend fun moveHonor(@Path("move") move: String, @Field("classId") classId: String, @Field("studentId") studentId: String): BaseResp<Any>

    @FormUrlEncoded
    @POST("class/honor/add")
    suspend fun addHonor(@Field("classId") classId: String, @Field("studentId") studentId: String): BaseResp<Any>

    /**
     * Sends the old and new student ids together with classId.
     */
    @FormUrlEncoded
    @POST("class/honor/replace")
    suspend fun replaceHonor(@Field("classId") classId: String, @Field("oldId") oldId: String, @Field("studentId") studentId: String): BaseResp<Any>

    // publishing
    @GET("publish/bookUnits")
    suspend fun bookUnits(@Query("type") type: String): BaseResp<List<BookUnitVO>>

    /**
     * Takes no parameters; the whole material unit list comes back.
     */
    @GET("publish/materialUnits")
    suspend fun materialUnits(): BaseResp<List<MaterialUnitVO>>

    /**
     * Replies directly in the ClassVo/StudentVo shape that the receiver adapters bind.
     */
    @GET("publish/receivers")
    suspend fun receiverClasses(): BaseResp<List<ClassVo>>

    /**
     * unitId and lessonId may be null and are then left out of the form; the class and its
     * students go as one classId and one studentIds string.
     */
    @FormUrlEncoded
    @POST("publish/work")
    suspend fun publishWork(
        @Field("type") type: String, @Field("name") name: String, @Field("unitId") unitId: String?,
        @Field("lessonId") lessonId: String?, @Field("classId") classId: String, @Field("studentIds") studentIds: String
    ): BaseResp<TaskReviewVO>
}
