/*
 * Holds the class whose students are shown: setting classId starts a student-list request through
 * switchMap, and deletes go to that same class. delectStudent takes ids already joined into one
 * string.
 */
package com.garvito.teacher.ui.student_manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.garvito.teacher.data.AppDataManager
import com.garvito.teacher.model.ClassStudentListVO
import com.garvito.teacher.net.Result

class StudentManagerVM(private val dataManager: AppDataManager) : ViewModel() {
    private val classIdData = MutableLiveData<String>()

    /** Setting it (again) loads the class's students; deletes apply to it too. */
    var classId: String
        get() = classIdData.value ?: ""
        set(value) {
            classIdData.value = value
        }

    /**
     * Until classId is first set nothing loads, and the getter reads "".
     */
    val classStudentlistResp: LiveData<Result<ClassStudentListVO>> = classIdData.switchMap { id -> dataManager.request { classStudents(id) } }

    fun delectStudent(ids: String): LiveData<Result<Any>> = dataManager.request { deleteClassStudents(classId, ids) }
}
