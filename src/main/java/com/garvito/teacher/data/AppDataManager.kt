/*
 * Injected facade that holds the API, DB and MMKV helpers; requests pass straight through to
 * AppApiHelper.call.
 */
package com.garvito.teacher.data

import com.garvito.teacher.data.api.AppApiHelper
import com.garvito.teacher.data.api.base.ApiServices
import com.garvito.teacher.data.db.AppDBHelper
import com.garvito.teacher.data.mmkv.AppMMKVHelper
import com.garvito.teacher.net.BaseResp
import javax.inject.Inject

class AppDataManager @Inject constructor(
    private val apiHelper: AppApiHelper,
    private val dbHelper: AppDBHelper,
    private val mmkvHelper: AppMMKVHelper
) {
    /**
     * Returns the LiveData of Result values that AppApiHelper.call emits for this block.
     */
    fun <T> request(block: suspend ApiServices.() -> BaseResp<T>) = apiHelper.call(block)
}
