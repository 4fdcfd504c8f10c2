/*
 * Picking screen for the honor list: it shows every student of the class named in the intent. A
 * tap either adds that student or puts them in place of the student id from the intent, then
 * returns RESULT_OK. Adding or replacing comes from INTENT_KEY_IS_ADD, which defaults to false, so
 * a caller must set it to add.
 */
package com.garvito.teacher.ui.ranking

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.garvito.teacher.R
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.databinding.ActivityStudentListBinding
import com.garvito.teacher.net.Result
import com.garvito.teacher.ui.student_manager.SampleStudentOv
import com.garvito.teacher.ui.student_manager.StudentManageActivity
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.viewmodel.ViewModelFactory
import javax.inject.Inject

/** Picks one of the class's students for the honor list: added, or in place of studentId. */
class AddReplaceActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val rankListVM: RankListVM by viewModels { viewModelFactory }
    val binding: ActivityStudentListBinding by binding(R.layout.activity_student_list)
    val adapter = StudentManageActivity.StudentListCheckAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isAdd = intent.getBooleanExtra(Constant.INTENT_KEY_IS_ADD, false)
        // Set before classStudents and putHonor run, since both read classId; the caller must pass
        // the class id.
        rankListVM.classId = intent.getStringExtra(Constant.INTENT_KEY_CLASS_ID)!!
        initToolBar(binding.toolbar)
        binding.toolbar.title = getString(if (isAdd) R.string.add else R.string.replace)
        binding.searchEdit.visibility = View.GONE
        binding.recycleView.adapter = adapter
        // The load view becomes the list's empty view, so loading, errors and an empty class show
        // in place of rows.
        adapter.setEmptyView(loadViewHelper.rootView())

        rankListVM.classStudents().observe(this) { result ->
            when (result) {
                is Result.Success -> {
                    // The empty text is set before the data, so it shows only if the class has no
                    // students; a null studentList counts as empty.
                    loadViewHelper.showEmptyView("暂无学员信息~")
                    adapter.setNewInstance(result.data.studentList.orEmpty().map { SampleStudentOv.create(it) }.toMutableList())
                }
                is Result.Error -> loadViewHelper.showEmptyView(result.msg)
                else -> loadViewHelper.showLoading()
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val oldId = if (isAdd) null else intent.getStringExtra(Constant.INTENT_KEY_CLICK_STUDENT_ID)
            rankListVM.putHonor(oldId, adapter.data[position].id!!).observe(this) {
                roughHandle(it)
                if (it is Result.Success) {
                    // RESULT_OK reaches the caller under the request code it passed to
                    // startResult.
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    companion object {
        fun startResult(activity: BaseActivity, isAdd: Boolean, classId: String, studentId: String?, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, AddReplaceActivity::class.java).putExtra(Constant.INTENT_KEY_IS_ADD, isAdd)
                .putExtra(Constant.INTENT_KEY_CLASS_ID, classId).putExtra(Constant.INTENT_KEY_CLICK_STUDENT_ID, studentId), requestCode)
        }
    }
}
