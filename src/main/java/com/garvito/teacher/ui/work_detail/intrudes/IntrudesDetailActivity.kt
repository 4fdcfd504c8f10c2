/*
 * The intrudes detail screen: WorkDetailActivity with type index 4 and the intrudes color.
 * examine() opens IntrudesExaminActivity with the same receiver and flag, and start() defaults the
 * flag to false.
 */
package com.garvito.teacher.ui.work_detail.intrudes

import android.content.Context
import com.garvito.teacher.R
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.ui.work_detail.WorkDetailActivity

class IntrudesDetailActivity : WorkDetailActivity(4, R.color.intrudes) {
    override fun examine() = IntrudesExaminActivity.start(this, taskReceiverVO, isAlreadyEx)

    companion object {
        fun start(activity: Context, trVo: TaskReceiverVO, isExamin: Boolean = false) =
            open(activity, IntrudesDetailActivity::class.java, trVo, isExamin)
    }
}
