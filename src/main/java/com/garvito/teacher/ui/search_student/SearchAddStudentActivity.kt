/*
 * Student search screen with two modes taken from the intent. Each text change sends the trimmed
 * text, with the class id when browsing or null when adding, to SearchStudentVM, whose switchMap
 * replaces the previous search with a new request. When browsing, a tap opens that student's
 * works; when adding, it adds the student to the class and returns RESULT_OK. The shared load view
 * stands in for the list while loading, on error, or when nothing matches.
 */
package com.garvito.teacher.ui.search_student

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.garvito.teacher.R
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.data.AppDataManager
import com.garvito.teacher.databinding.ActivityStudentListBinding
import com.garvito.teacher.model.ClassVO
import com.garvito.teacher.model.StudentDetailVO
import com.garvito.teacher.net.Result
import com.garvito.teacher.ui.login.afterTextChanged
import com.garvito.teacher.ui.student_manager.SampleStudentOv
import com.garvito.teacher.ui.student_manager.StudentManageActivity
import com.garvito.teacher.ui.student_work.StudentWorkActivity
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.viewmodel.ViewModelFactory
import javax.inject.Inject

/** Searches students by name or mobile: the class's students, or in add mode all students, a tapped one joining the class. */
class SearchAddStudentActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val searchStudentVM: SearchStudentVM by viewModels { viewModelFactory }
    val binding: ActivityStudentListBinding by binding(R.layout.activity_student_list)
    val adapter = StudentManageActivity.StudentListCheckAdapter()

    /**
     * Lazy, so the intent is read on first use, once the activity has it.
     */
    val isAdd by lazy { intent.getBooleanExtra(Constant.INTENT_KEY_IS_ADD, false) }
    val classVO by lazy { intent.getSerializableExtra(Constant.INTENT_KEY_CLASSVO) as ClassVO }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar(binding.toolbar)
        binding.toolbar.title = getString(if (isAdd) R.string.add_student else R.string.search_student)
        binding.recycleView.adapter = adapter
        adapter.setEmptyView(loadViewHelper.rootView())

        // Every keystroke runs a search, an emptied field included; only the latest text's results
        // show, because switchMap drops earlier requests.
        binding.searchEdit.afterTextChanged { searchStudentVM.search(if (isAdd) null else classVO.id, it.trim()) }
        searchStudentVM.students.observe(this) { result ->
            when (result) {
                is Result.Success -> {
                    // Set before filling the list, so it shows only when the search finds nobody.
                    loadViewHelper.showEmptyView("没有找到学员")
                    adapter.setNewInstance(result.data.map { SampleStudentOv.create(it) }.toMutableList())
                }
                is Result.Error -> loadViewHelper.showEmptyView(result.msg)
                else -> loadViewHelper.showLoading()
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val student = adapter.data[position]
            if (!isAdd) {
                StudentWorkActivity.start(this, student, classVO)
                // Browsing ends here; only add mode reaches the request below.
                return@setOnItemClickListener
            }
            searchStudentVM.addToClass(classVO.id!!, student.id!!).observe(this) {
                roughHandle(it)
                if (it is Result.Success) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    companion object {
        fun startResult(activity: BaseActivity, isAdd: Boolean, classVO: ClassVO, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, SearchAddStudentActivity::class.java)
                .putExtra(Constant.INTENT_KEY_IS_ADD, isAdd).putExtra(Constant.INTENT_KEY_CLASSVO, classVO), requestCode)
        }
    }
}

class SearchStudentVM(private val dataManager: AppDataManager) : ViewModel() {
    /** classId (null: all students) and the search text. */
    private val query = MutableLiveData<Pair<String?, String>>()

    /** A text that is a mobile number searches by mobile, any other by name. */
    val students: LiveData<Result<List<StudentDetailVO>>> = query.switchMap { (classId, key) ->
        val isMobile = key.matches(Regex(Constant.REGEX_MOBILE_SIMPLE))
        // Exactly one of the name and mobile arguments is non-null.
        dataManager.request { searchStudents(classId, if (isMobile) null else key, if (isMobile) key else null) }
    }

    fun search(classId: String?, key: String) {
        // Setting the same pair again still dispatches and so searches again.
        query.value = classId to key
    }

    /**
     * Separate from query: each call is its own request.
     */
    fun addToClass(classId: String, studentId: String) = dataManager.request { addClassStudent(classId, studentId) }
}
