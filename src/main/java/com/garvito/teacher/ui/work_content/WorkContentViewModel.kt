/*
 * Holds the request for one work's content and the urge and examine actions of that work's screen.
 * setWorkId feeds workId, and workContent re-runs the content request through switchMap each time
 * a value is set, dropping the previous request's source.
 */
package com.garvito.teacher.ui.work_content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.garvito.teacher.data.AppDataManager
import com.garvito.teacher.model.TaskReviewVO
import com.garvito.teacher.net.Result

class WorkContentViewModel(private val dataManager: AppDataManager) : ViewModel() {
    private val workId = MutableLiveData<Long>()
    val workContent: LiveData<Result<TaskReviewVO>> = workId.switchMap { dataManager.request { workContent(it) } }

    fun setWorkId(id: Long) {
        workId.value = id
    }

    /**
     * Each action call starts its own request and returns that request's LiveData. Nothing is kept
     * here, so the caller must observe it.
     */
    fun onKeyUrge(workId: Long) = dataManager.request { urgeWork(workId) }

    fun onKeyExamine(workId: Long) = dataManager.request { examineWork(workId) }

    /** Urges one student (the receiver's id). */
    fun setTaskId(taskId: Long) = dataManager.request { urgeTask(taskId) }
}
