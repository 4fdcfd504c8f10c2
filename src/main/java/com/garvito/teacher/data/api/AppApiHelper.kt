/*
 * Wraps one suspend Retrofit call in a LiveData that first emits Loading, then one Success or
 * Error.
 */
package com.garvito.teacher.data.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.garvito.teacher.data.api.base.ApiServices
import com.garvito.teacher.data.mmkv.AppMMKVHelper
import com.garvito.teacher.net.BaseResp
import com.garvito.teacher.net.Result
import javax.inject.Inject

class AppApiHelper @Inject constructor(
    private val mmkvHelper: AppMMKVHelper,
    private val apiServices: ApiServices
) {
    /** Runs one request: Loading first, then Success with the reply's data or Error with its message. */
    fun <T> call(block: suspend ApiServices.() -> BaseResp<T>): LiveData<Result<T>> = liveData {
        emit(Result.Loading("加载中..."))
        emit(try {
            val resp = apiServices.block()
            // Only code 200 counts as success; any other code gives an Error carrying msg, or a
            // fixed message when msg is null.
            @Suppress("UNCHECKED_CAST")
            if (resp.code == 200) Result.Success(resp.data as T) else Result.Error(resp.msg ?: "请求失败")
        } catch (e: Exception) {
            // Thrown failures, such as network errors, end as an Error too, so observers still get
            // a final value.
            Result.Error(e.message ?: "网络错误")
        })
    }
}
