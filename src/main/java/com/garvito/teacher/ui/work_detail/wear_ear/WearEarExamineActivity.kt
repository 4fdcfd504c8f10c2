/*
 * The examine screen for a work checked with a text comment only. It extends BaseWorkActivity
 * rather than WorkDetailActivity, so it reads the same extras but registers no EventBus
 * subscriber. initView loads the detail into the header, the result text and the comment box. The
 * confirm button submits the comment as an examine with an empty audio URL, and a success posts
 * WorkExaBus and closes the screen.
 */
package com.garvito.teacher.ui.work_detail.wear_ear

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.garvito.teacher.R
import com.garvito.teacher.databinding.ActivityBaseWorkBinding
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.model.base.WorkExaBus
import com.garvito.teacher.net.Result
import com.garvito.teacher.ui.work_detail.BaseWorkActivity
import com.garvito.teacher.ui.work_detail.WorkDetailActivity
import com.garvito.teacher.ui.work_detail.WorkDetailExaminVM
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.utils.setLimitClickListener
import com.garvito.teacher.viewmodel.ViewModelFactory
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

/** Checks a listening and speaking work (type "0"): the student's result and a text comment. */
class WearEarExamineActivity : BaseWorkActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val workDetailExaminVM: WorkDetailExaminVM by viewModels { viewModelFactory }

    val taskReceiverVO by lazy { intent.getSerializableExtra(Constant.INTENT_KEY_STUDENT_CONTENT) as TaskReceiverVO }
    private val isAlreadyEx by lazy { intent.getBooleanExtra(Constant.INTENT_KEY_IS_ALREADY_EXAMIN, false) }
    lateinit var editText: EditText
    lateinit var result: TextView

    override fun title() = "听说"

    override fun addWorkTypeLayout(): View = TextView(this).also { result = it }

    override fun addBottomLayout() = EditText(this).also {
        it.setHint(R.string.comment_hint)
        editText = it
    }

    override fun initView(binding: ActivityBaseWorkBinding) {
        // The button is always enabled but shown only when the work has not been examined yet, so
        // an examined work is view-only.
        setConfirmBtn(true, !isAlreadyEx, "提交")
        binding.confirmBtn.setLimitClickListener {
            val text = editText.text.toString()
            // An empty comment stops at a toast and sends nothing.
            if (text.isEmpty()) makeToast("请输入文字评语！")
            else workDetailExaminVM.onWorkExamine(taskReceiverVO.id!!.toLong(), text, "")
        }
        // This screen passes colorPrimary as the header color because it has no type color of its
        // own.
        workDetailExaminVM.workDetailResp(taskReceiverVO.id!!.toLong(), R.color.colorPrimary).observe(this) {
            handleResponse(it)?.createBaseWork()?.let { vo ->
                binding.bsVo = vo
                result.text = vo.result
                editText.setText(vo.standard)
            }
        }
        workDetailExaminVM.workExamineResp.observe(this) {
            // roughHandle receives every result, loading and errors included; only a success posts
            // the bus message and finishes.
            roughHandle(it)
            if (it is Result.Success) {
                EventBus.getDefault().post(WorkExaBus.createExa())
                finish()
            }
        }
    }

    companion object {
        fun start(activity: Context, trVo: TaskReceiverVO, isExamin: Boolean = false) =
            WorkDetailActivity.open(activity, WearEarExamineActivity::class.java, trVo, isExamin)
    }
}
