/*
 * The boring dubbing detail screen: WorkDetailActivity with type index 1 and the boring_dubbing
 * color. examine() opens BoringDubbingExaminActivity with the same receiver and flag, and start()
 * defaults the flag to false.
 */
package com.garvito.teacher.ui.work_detail.boring_dubbing

import android.content.Context
import com.garvito.teacher.R
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.ui.work_detail.WorkDetailActivity

class BoringDubbingDetailActivity : WorkDetailActivity(1, R.color.boring_dubbing) {
    override fun examine() = BoringDubbingExaminActivity.start(this, taskReceiverVO, isAlreadyEx)

    companion object {
        fun start(activity: Context, trVo: TaskReceiverVO, isExamin: Boolean = false) =
            open(activity, BoringDubbingDetailActivity::class.java, trVo, isExamin)
    }
}
