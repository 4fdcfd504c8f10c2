/*
 * Shows the students of the class passed in the intent and lets the teacher enter an edit mode to
 * multi-select and delete them. The editor button does two jobs: with its edit label it switches
 * into edit mode, otherwise it opens the delete confirmation. onChangeView sets the button label
 * and which buttons are visible, and resetView toggles row clicks, the select-all row and each
 * item's check state. Row checkbox changes reach the activity through the adapter's checkListener,
 * which recomputes the select-all box and whether the delete button is enabled. The student list
 * arrives through the view model's classStudentlistResp after classId is assigned.
 */
package com.garvito.teacher.ui.student_manager

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.garvito.teacher.R
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.databinding.ActivityStudentManageBinding
import com.garvito.teacher.databinding.ItemStudentListCheckBinding
import com.garvito.teacher.ext.logd
import com.garvito.teacher.model.ClassVO
import com.garvito.teacher.net.Result
import com.garvito.teacher.ui.publish_work.listToString
import com.garvito.teacher.ui.search_student.SearchAddStudentActivity
import com.garvito.teacher.ui.student_work.StudentWorkActivity
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.utils.obColor
import com.garvito.teacher.utils.setLimitClickListener
import com.garvito.teacher.viewmodel.ViewModelFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import javax.inject.Inject

class StudentManageActivity : BaseActivity() {

    val binding: ActivityStudentManageBinding by binding(R.layout.activity_student_manage)

    private val studentListCheckAdapter: StudentListCheckAdapter = StudentListCheckAdapter()

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Request code for the search and add screens, matched again in onActivityResult.
     */
    val ADD_STUDENT_CODE = 1001
    val studentManagerVM: StudentManagerVM by viewModels { viewModelFactory }

    private var sectionCheck: CheckBox? = null
    private var allSelect: TextView? = null

    private val onItemClickListener: OnItemClickListener = OnItemClickListener { adapter, view, position ->
        val vo = studentListCheckAdapter.data[position]
        StudentWorkActivity.start(this@StudentManageActivity, SampleStudentOv.create(vo), classVO)
    }

    val classVO: ClassVO by lazy {
        // The cast fails with an exception if the extra is missing, so callers must go through
        // startResult or put a ClassVO under the same key.
        intent?.getSerializableExtra(Constant.INTENT_KEY_CLASSVO) as ClassVO
    }


    lateinit var deleteDialog: AlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar(binding.toolbar, false)

        
        // Throws if the class has no id; every later classId assignment relies on the same
        // non-null id.
        studentManagerVM.classId = classVO.id!!

        //全选
        sectionCheck = binding.sectionLayout.findViewById(R.id.section_check)
        allSelect = binding.sectionLayout.findViewById(R.id.all_select)
        // isPressed skips changes made in code, such as sectionCheck(all) when the last row is
        // ticked. Without it, that change would re-run allSelect and overwrite every row's state.
        sectionCheck!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                allSelect?.setTextColor(obColor(if (isChecked) R.color.gray_33 else R.color.gray_cc))
                studentListCheckAdapter.allSelect(isChecked, buttonView)
                forAdapterData()
            }
        }

        binding.recycleView.adapter = studentListCheckAdapter

        loadViewHelper.setEmptyText(text = "暂无学员")
        studentListCheckAdapter.setEmptyView(loadViewHelper.rootView())
        // After 2000 ms the retry only swaps the empty text; it issues no new request.
        loadViewHelper.setOnTryAgainListener {
            binding.recycleView.postDelayed({
                loadViewHelper.showEmptyView()
                loadViewHelper.setEmptyText(text = "远程服务器无数据!!!")
            }, 2000)
        }

        binding.searchStuent.setLimitClickListener { SearchAddStudentActivity.startResult(this, false, classVO, ADD_STUDENT_CODE) }
        // Adding is ignored while editing; the add button is also hidden in that mode.
        binding.addStudentBtn.setLimitClickListener { if (!isEditor) SearchAddStudentActivity.startResult(this, true, classVO, ADD_STUDENT_CODE) }

        //实现 学员item的点击事情
        studentListCheckAdapter.setOnItemClickListener(onItemClickListener)
        //实现编辑按钮 的点击事件
        initSwitch()

        studentManagerVM.classStudentlistResp.observe(this, Observer { result ->
            when (result) {
                is Result.Success -> {
                    loadViewHelper.showEmptyView()
                    val studentDatas = handleResponse(result)
                    if (studentDatas != null) {

                        // Requires a non-null, non-empty teacher list and binds its first entry.
                        binding.teacher = studentDatas.teacherList!![0]

                        studentDatas.studentList?.let {
                            // An empty student list leaves the adapter's previous rows in place,
                            // so the empty view only appears when the adapter already has nothing.
                            if (it.isNotEmpty()) {
                                studentListCheckAdapter.setNewInstance(ArrayList<SampleStudentOv>().apply {
                                    for (studentDetailVO in it) {
                                        add(SampleStudentOv.create(studentDetailVO))
                                    }

                                }.toMutableList())
                            }
                        }

                    }
                }
                is Result.Error -> loadViewHelper.showEmptyView(result.msg.toString())
                else -> loadViewHelper.showLoading()
            }
        })
    }

    /**
     * Written by the check callback and by forAdapterData, and read only in forAdapterData.
     */
    private var hasSomeItemIsCheck = false

    private fun initSwitch() {
        // Starts in normal mode: edit label shown, row clicks enabled, select-all hidden.
        onChangeView(false)
        resetView(true)
        binding.editorBtn.setLimitClickListener {
            // Compares against the literal label, so the mode check depends on R.string.editor_str
            // rendering as this text.
            if (binding.editorBtn.text.toString() == "编辑") {//编辑模式下
                // With nothing to edit, the screen shows a toast and stays in normal mode.
                if (studentListCheckAdapter.data.isNullOrEmpty()) {
                    makeToast("没有学员啦!!!")
                    return@setLimitClickListener
                }

                isEditor = true
                logd("isEditor = " + isEditor + " 编辑", "isEditor")
                onChangeView(isEditor)
                //编辑模式下
                onViewtypeCheck()
            } else {

                // A new dialog is built on each tap, and onDelete dismisses this latest instance
                // on success.
                deleteDialog = MaterialAlertDialogBuilder(it.context, R.style.MaterialTheme).setTitle("删除")
                        .setMessage("确定删除选中的学员吗？")
                        .setNegativeButton(R.string.cancle) { dialog, which -> dialog.dismiss() }
                        .setPositiveButton(R.string.confirm) { dialog, which -> onDelete() }
                        .create()

                // Back presses and outside taps cannot close it, so only the two buttons end the
                // dialog.
                deleteDialog.setCancelable(false)
                deleteDialog.show()


            }
        }
        binding.cancleBtn.setLimitClickListener {

            isEditor = false
            logd("isEditor = " + isEditor + " cancleBtn", "isEditor")
            onChangeView(isEditor)
            resetView(true)
        }
    }

    internal fun onDelete() {
        // The checked rows are filtered here and again in onDeleteSelectData. The two lists match
        // only if checks do not change while the request runs.
        val deleteStudents = studentListCheckAdapter.data.filter { it.isCheck.get() }

        val ids = deleteStudents.map { it.id }.run { listToString(this) }

        // Only a Success result changes the list and leaves edit mode; other results go only to
        // roughHandle.
        studentManagerVM.delectStudent(ids).observe(this, Observer<Result<Any>> {
            roughHandle(it)
            when (it) {


                is Result.Success -> {
                    onDeleteSelectData()
                    isEditor = false
                    resetView(isReset = true)
                    deleteDialog.dismiss()
                }
            }
        })
    }

    /**
     * true means normal mode (row clicks on, select-all hidden, hint true on each item); false
     * means edit mode with row clicks off so taps go to the checkboxes.
     */
    private fun resetView(isReset: Boolean) {
        studentListCheckAdapter.setOnItemClickListener(if (isReset) onItemClickListener else null)
        sectionCheck!!.isChecked = false
        sectionCheck!!.visibility = if (isReset) View.GONE else View.VISIBLE
        allSelect!!.visibility = if (!isReset) View.VISIBLE else View.GONE

        for (ov in studentListCheckAdapter.data) {
            ov.hint = isReset
            ov.isCheck.set(false)
        }
        // A full refresh is needed because both hint and isCheck changed on every row.
        studentListCheckAdapter.notifyDataSetChanged()
        binding.recycleView.smoothScrollToPosition(0)

    }


    //编辑模式下
    internal fun onViewtypeCheck() {
        // With isEditor true this calls resetView(false) and shows the select-all row.
        resetView(!isEditor)

        // The adapter always passes false, false, so the lambda ignores its arguments and recounts
        // the data itself. For example, ticking 2 of 3 rows gives any = true, all = false and
        // count = 2.
        studentListCheckAdapter.setOnCheckListener { isAny: Boolean, isAll: Boolean ->
            hasSomeItemIsCheck = studentListCheckAdapter.data.any { it.isCheck.get() }
            val any = studentListCheckAdapter.data.any { it.isCheck.get() }
            val all = studentListCheckAdapter.data.all { it.isCheck.get() }
            val count = studentListCheckAdapter.data.count {
                it.isCheck.get()
            }

            logd("isAny = $any, isAll = $all, count = $count", "setOnCheckListener")

            // The button is only updated while it shows the delete label; in normal mode it stays
            // enabled.
            if (binding.editorBtn.text.toString() == "删除") {
                binding.editorBtn.isEnabled = any
                binding.editorBtn.setTextColor(ContextCompat.getColor(this@StudentManageActivity, if (any) R.color.colorAccent else R.color.gray_99))
            }
            sectionCheck(all)
        }

    }

    /**
     * Called after select-all, where the row callback does not fire because rows are updated
     * through notify rather than taps.
     */
    fun forAdapterData() {
        hasSomeItemIsCheck = studentListCheckAdapter.data.any { it.isCheck.get() }
        binding.editorBtn.isEnabled = hasSomeItemIsCheck
        binding.editorBtn.setTextColor(ContextCompat.getColor(this@StudentManageActivity, if (!hasSomeItemIsCheck) R.color.gray_99 else R.color.colorAccent))
    }

    private fun sectionCheck(isChecked: Boolean) {
        sectionCheck!!.isChecked = isChecked
        allSelect?.setTextColor(obColor(if (isChecked) R.color.gray_33 else R.color.gray_cc))
    }

    private fun onDeleteSelectData() {
        val deleteData = studentListCheckAdapter.data.filter { it.isCheck.get() }
        // Each vo is looked up again after earlier removals. The index passed to notifyItemRemoved
        // is its current position, so later positions stay correct as rows shift.
        for (vo in deleteData) {
            val index = studentListCheckAdapter.data.indexOf(vo)
            if (index < studentListCheckAdapter.data.size) {
                studentListCheckAdapter.data.remove(vo)
                studentListCheckAdapter.notifyItemRemoved(index)
            }
        }

        sectionCheck!!.isChecked = false
        sectionCheck!!.visibility = View.GONE
        allSelect!!.visibility = View.GONE

        loadViewHelper.setEmptyText(text = "删除成功")
        makeToast("删除成功")
        // onDelete then calls resetView(true) to restore row clicks and clear the remaining
        // checks.
        onChangeView(false)
    }


    /**
     * Screen-wide edit flag; onChangeView's parameter of the same name shadows it.
     */
    var isEditor = false
    internal fun onChangeView(isEditor: Boolean) {
        logd("isEditor = $isEditor", "isEditor")


        binding.editorBtn.text = getString(if (isEditor) R.string.delete_str else R.string.editor_str)

        binding.cancleBtn.visibility = if (isEditor) View.VISIBLE else View.GONE
        binding.addStudentBtn.visibility = if (isEditor) View.GONE else View.VISIBLE

        // On entering edit mode the delete button starts disabled, and the check callbacks enable
        // it once a row is ticked.
        binding.editorBtn.isEnabled = !isEditor
        binding.editorBtn.setTextColor(ContextCompat.getColor(this, if (isEditor) R.color.gray_99 else R.color.colorAccent))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            ADD_STUDENT_CODE -> {
                // Runs for any result code, and classId is only reassigned when not in edit mode,
                // which is when the add button is visible.
                if (binding.addStudentBtn.visibility == View.VISIBLE) {
                    studentManagerVM.classId = classVO.id!!
                }
            }
        }
    }

    class StudentListCheckAdapter : BaseQuickAdapter<SampleStudentOv, BaseDataBindingHolder<ItemStudentListCheckBinding>>(R.layout.item_student_list_check) {

        var checkListener: OnCheckListener? = null

        /**
         * Wraps the Kotlin lambda into the OnCheckListener held in checkListener; a later call
         * replaces the earlier one.
         */
        fun setOnCheckListener(listener: (isCheck: Boolean, allCheck: Boolean) -> Unit) {
            checkListener = object : OnCheckListener {
                override fun onCheckChange(isCheck: Boolean, allCheck: Boolean) {
                    listener(isCheck, allCheck)
                }
            }
        }

        override fun convert(holder: BaseDataBindingHolder<ItemStudentListCheckBinding>, item: SampleStudentOv) {
            holder.dataBinding!!.apply {
                samplevo = item
                val check = holder.getView<CheckBox>(R.id.check)
                // drop the listener of a recycled row before restoring the state
                check.setOnCheckedChangeListener(null)
                check.isChecked = item.isCheck.get()
                // Writes the tick back to the item's observable field before notifying, so the
                // activity's recount sees the new value.
                check.setOnCheckedChangeListener { _, isChecked ->
                    logd("check = ==", "setOnCheckListener")
                    item.isCheck.set(isChecked)
                    checkListener?.onCheckChange(false, false)
                }

                executePendingBindings()
            }
        }

        /**
         * Marks the data first and then posts a rebind of all rows, so convert restores each
         * checkbox from isCheck without firing row listeners.
         */
        fun allSelect(isSelect: Boolean, view: View) {
            for (ov in data) {
                ov.isCheck.set(isSelect)
            }
            view.post {
                notifyItemRangeChanged(0, data.size)
            }
        }
    }

    companion object {
        /**
         * Starts this screen for a result, with the ClassVO under the key that classVO reads back.
         */
        fun startResult(context: BaseActivity, classVO: ClassVO, requestCode: Int) {
            val intent = Intent(context, StudentManageActivity::class.java).putExtra(Constant.INTENT_KEY_CLASSVO, classVO)
            context.startActivityForResult(intent, requestCode)
        }
    }

}
