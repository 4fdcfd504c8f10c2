/*
 * Backs the ranking screens: the current tab drives the ranking request, and the honor-list
 * actions all act on classId, which must be set first. Setting type, even to the same value, drops
 * the old ranking request and starts a new one.
 */
package com.garvito.teacher.ui.ranking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.garvito.teacher.data.AppDataManager
import com.garvito.teacher.model.ClassRankVO
import com.garvito.teacher.net.Result

class RankListVM(private val dataManager: AppDataManager) : ViewModel() {
    var classId = ""

    private val typeData = MutableLiveData<Int>()

    /** The tab (0 提交榜 .. 4 光荣榜); setting it (again) loads that ranking. */
    var type: Int
        get() = typeData.value ?: 0
        set(value) {
            typeData.value = value
        }

    /**
     * classId is read when each request is made, so set it before the first type.
     */
    val rankListResp: LiveData<Result<List<ClassRankVO>?>> = typeData.switchMap { type -> dataManager.request { classRank(classId, type) } }

    fun upStudentMedalRank(id: String) = dataManager.request { moveHonor("up", classId, id) }

    fun downStudentMedalRank(id: String) = dataManager.request { moveHonor("down", classId, id) }

    fun classStudents() = dataManager.request { classStudents(classId) }

    /** Adds the student to the honor list, or puts him in oldId's place. */
    fun putHonor(oldId: String?, id: String) = dataManager.request { if (oldId == null) addHonor(classId, id) else replaceHonor(classId, oldId, id) }
}
