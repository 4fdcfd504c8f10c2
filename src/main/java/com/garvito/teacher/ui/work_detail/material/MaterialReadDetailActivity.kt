/*
 * The material-read detail screen: WorkDetailActivity with type index 2 and its color. examine()
 * opens MaterialReadExaminActivity with the same receiver and flag, and start() defaults the flag
 * to false.
 */
package com.garvito.teacher.ui.work_detail.material

import android.content.Context
import com.garvito.teacher.R
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.ui.work_detail.WorkDetailActivity

class MaterialReadDetailActivity : WorkDetailActivity(2, R.color.material_read) {
    override fun examine() = MaterialReadExaminActivity.start(this, taskReceiverVO, isAlreadyEx)

    companion object {
        fun start(activity: Context, trVo: TaskReceiverVO, isExamin: Boolean = false) =
            open(activity, MaterialReadDetailActivity::class.java, trVo, isExamin)
    }
}
