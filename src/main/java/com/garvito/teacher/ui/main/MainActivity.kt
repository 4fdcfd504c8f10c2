/*
 * Home screen: it lists the teacher's published works and classes and opens a work's content, a
 * class's students or ranking, or publishing. MainViewModel has one reload trigger that both lists
 * switch-map onto, so each load() starts both requests at once. onResume calls load, so the lists
 * are fetched on first show and again whenever the user comes back, for example after publishing a
 * work. A Success replaces an adapter's whole list; any other result goes to roughHandle.
 */
package com.garvito.teacher.ui.main

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvito.teacher.R
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.data.AppDataManager
import com.garvito.teacher.databinding.ActivityMainBinding
import com.garvito.teacher.model.ClassVO
import com.garvito.teacher.model.TaskReviewVO
import com.garvito.teacher.net.Result
import com.garvito.teacher.ui.publish_work.PublishWorkActivity
import com.garvito.teacher.ui.ranking.RankingActivity
import com.garvito.teacher.ui.student_manager.StudentManageActivity
import com.garvito.teacher.ui.work_content.WorkContentActivity
import com.garvito.teacher.utils.setLimitClickListener
import com.garvito.teacher.viewmodel.ViewModelFactory
import javax.inject.Inject

/** The home screen: the teacher's published works and classes, and the publish entry. */
class MainActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val mainViewModel by viewModels<MainViewModel> { viewModelFactory }
    val binding: ActivityMainBinding by binding(R.layout.activity_main)

    val workAdapter = WorkAdapter()
    val classAdapter = ClassAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar(binding.toolbar, false)
        binding.workList.adapter = workAdapter
        workAdapter.setOnItemClickListener { _, _, position -> WorkContentActivity.start(this, workAdapter.data[position]) }
        binding.classList.adapter = classAdapter
        // Child clicks fire only for the ids ClassAdapter registers in its init, students_btn and
        // ranking_btn.
        classAdapter.setOnItemChildClickListener { _, view, position ->
            val classVO = classAdapter.data[position]
            when (view.id) {
                // Started for a result with STUDENTS_CODE; the class list itself refreshes through
                // onResume when this screen returns.
                R.id.students_btn -> StudentManageActivity.startResult(this, classVO, STUDENTS_CODE)
                R.id.ranking_btn -> RankingActivity.start(this, classVO.id!!)
            }
        }
        binding.publishBtn.setLimitClickListener { PublishWorkActivity.start(this) }
        // Observers are tied to this activity, and load runs in onResume, so both are in place
        // before the first request answers.
        mainViewModel.works.observe(this) { if (it is Result.Success) workAdapter.setNewInstance(it.data.toMutableList()) else roughHandle(it) }
        mainViewModel.classes.observe(this) { if (it is Result.Success) classAdapter.setNewInstance(it.data.toMutableList()) else roughHandle(it) }
    }

    override fun onResume() {
        super.onResume()
        mainViewModel.load()
    }

    companion object {
        const val STUDENTS_CODE = 1001
    }

    class WorkAdapter : BaseQuickAdapter<TaskReviewVO, BaseViewHolder>(R.layout.item_home_work) {
        override fun convert(holder: BaseViewHolder, item: TaskReviewVO) {
            holder.setText(R.id.work_name, item.name)
                .setText(R.id.work_info, "${item.createTime}  ${item.submitCount ?: 0}/${item.studentCount ?: 0}")
        }
    }

    class ClassAdapter : BaseQuickAdapter<ClassVO, BaseViewHolder>(R.layout.item_home_class) {
        init {
            addChildClickViewIds(R.id.students_btn, R.id.ranking_btn)
        }

        override fun convert(holder: BaseViewHolder, item: ClassVO) {
            // A missing student count shows as 0.
            holder.setText(R.id.class_name, "${item.name}（${item.studentCount ?: 0}人）")
        }
    }
}

class MainViewModel(dataManager: AppDataManager) : ViewModel() {
    private val reload = MutableLiveData<Unit>()
    /**
     * Each time reload is set, switchMap starts a fresh request and stops following the previous
     * one.
     */
    val works: LiveData<Result<List<TaskReviewVO>>> = reload.switchMap { dataManager.request { publishedWorks() } }
    val classes: LiveData<Result<List<ClassVO>>> = reload.switchMap { dataManager.request { teacherClasses() } }

    fun load() {
        // Setting Unit again still dispatches a new value, so every call reloads although the
        // value never changes.
        reload.value = Unit
    }
}
