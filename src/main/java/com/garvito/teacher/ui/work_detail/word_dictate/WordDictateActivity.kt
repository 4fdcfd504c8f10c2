/*
 * The word dictation detail screen: WorkDetailActivity with type index 3 and the word_dictate
 * color. examine() opens WordExaminActivity with the same receiver and flag.
 */
package com.garvito.teacher.ui.work_detail.word_dictate

import android.content.Context
import com.garvito.teacher.R
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.ui.work_detail.WorkDetailActivity

class WordDictateActivity : WorkDetailActivity(3, R.color.word_dictate) {
    override fun examine() = WordExaminActivity.start(this, taskReceiverVO, isAlreadyEx)

    companion object {
        fun start(activity: Context, trVo: TaskReceiverVO, isExamin: Boolean = false) =
            open(activity, WordDictateActivity::class.java, trVo, isExamin)
    }
}
