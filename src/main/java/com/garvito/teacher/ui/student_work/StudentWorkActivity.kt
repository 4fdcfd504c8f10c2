/*
 * Lists one student's works in one class, both passed in the intent. It requests them once in
 * onCreate and shows each with its type name, title, creation time and state; the shared load view
 * covers the list while loading, on error or when empty.
 */
package com.garvito.teacher.ui.student_work

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvito.teacher.R
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.data.AppDataManager
import com.garvito.teacher.databinding.ActivityStudentListBinding
import com.garvito.teacher.di.annotation.getWorkTypeStr
import com.garvito.teacher.model.ClassVO
import com.garvito.teacher.model.TaskReviewVO
import com.garvito.teacher.net.Result
import com.garvito.teacher.ui.student_manager.SampleStudentOv
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.viewmodel.ViewModelFactory
import javax.inject.Inject

/** One student's works in a class, with his state on each. */
class StudentWorkActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val studentWorkVM: StudentWorkVM by viewModels { viewModelFactory }
    val binding: ActivityStudentListBinding by binding(R.layout.activity_student_list)
    val adapter = StudentWorkAdapter()

    val student by lazy { intent.getSerializableExtra(Constant.INTENT_KEY_STUDENT_DETAIL) as SampleStudentOv }
    val classVO by lazy { intent.getSerializableExtra(Constant.INTENT_KEY_CLASSVO) as ClassVO }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar(binding.toolbar)
        binding.toolbar.title = "${student.name}的作业"
        binding.searchEdit.visibility = View.GONE
        binding.recycleView.adapter = adapter
        adapter.setEmptyView(loadViewHelper.rootView())

        // works starts a new request on each call, so a recreated activity fetches again; both ids
        // must be present.
        studentWorkVM.works(classVO.id!!, student.id!!).observe(this) { result ->
            when (result) {
                is Result.Success -> {
                    loadViewHelper.showEmptyView("暂无作业")
                    adapter.setNewInstance(result.data.toMutableList())
                }
                is Result.Error -> loadViewHelper.showEmptyView(result.msg)
                else -> loadViewHelper.showLoading()
            }
        }
    }

    class StudentWorkAdapter : BaseQuickAdapter<TaskReviewVO, BaseViewHolder>(R.layout.item_home_work) {
        override fun convert(holder: BaseViewHolder, item: TaskReviewVO) {
            // Uses the first receiver entry's state, a missing list or state counting as 0; it
            // picks one of the four labels, e.g. "2" gives the third.
            val state = item.receiverList?.firstOrNull()?.state?.toInt() ?: 0
            // The type code indexes getWorkTypeStr, the list PublishWorkActivity numbers from 0,
            // so type "0" shows the first name.
            holder.setText(R.id.work_name, "${getWorkTypeStr()[item.type!!.toInt()]} · ${item.name}")
                .setText(R.id.work_info, "${item.createTime}  ${arrayOf("未提交", "待批改", "已打回", "已批改")[state]}")
        }
    }

    companion object {
        /**
         * Both objects go in as Serializable extras, which the lazy fields above read back.
         */
        fun start(activity: BaseActivity, student: SampleStudentOv, classVO: ClassVO) {
            activity.startActivity(Intent(activity, StudentWorkActivity::class.java)
                .putExtra(Constant.INTENT_KEY_STUDENT_DETAIL, student).putExtra(Constant.INTENT_KEY_CLASSVO, classVO))
        }
    }
}

class StudentWorkVM(private val dataManager: AppDataManager) : ViewModel() {
    /**
     * Returns a fresh request on each call; nothing is cached.
     */
    fun works(classId: String, studentId: String) = dataManager.request { studentWorks(classId, studentId) }
}
