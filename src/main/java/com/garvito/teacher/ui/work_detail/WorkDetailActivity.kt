/*
 * Shows a student's submission for one work type, chosen by the type index and color each subclass
 * passes in. initView labels and wires the confirm button, registers with EventBus and observes
 * the detail request. That request fills the header from createBaseWork and the bottom text view
 * from the result. The button calls the subclass's examine(). The receiver and the
 * already-examined flag come from the intent extras that open() writes.
 */
package com.garvito.teacher.ui.work_detail

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.garvito.teacher.databinding.ActivityBaseWorkBinding
import com.garvito.teacher.di.annotation.getWorkTypeStr
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.model.base.BusMessage
import com.garvito.teacher.model.base.WorkExaBus
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.utils.setLimitClickListener
import com.garvito.teacher.viewmodel.ViewModelFactory
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** A student's submission of one work type; the button opens its examine screen. */
abstract class WorkDetailActivity(private val type: Int, private val colorRes: Int) : BaseWorkActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val workDetailExaminVM: WorkDetailExaminVM by viewModels { viewModelFactory }

    /**
     * The extra must hold a TaskReceiverVO whose id parses as a Long, because initView reads it
     * with !! and toLong().
     */
    val taskReceiverVO by lazy { intent.getSerializableExtra(Constant.INTENT_KEY_STUDENT_CONTENT) as TaskReceiverVO }
    val isAlreadyEx by lazy { intent.getBooleanExtra(Constant.INTENT_KEY_IS_ALREADY_EXAMIN, false) }
    lateinit var submission: TextView

    abstract fun examine()

    /**
     * type indexes getWorkTypeStr(), so it must be a valid index there; the subclasses shown pass
     * 1 to 4.
     */
    override fun title() = getWorkTypeStr()[type]

    override fun addWorkTypeLayout(): View? = null

    override fun addBottomLayout() = TextView(this).also { submission = it }

    override fun initView(binding: ActivityBaseWorkBinding) {
        // Registered here and unregistered in onDestroy. onExamined is the subscriber method that
        // EventBus registration requires.
        EventBus.getDefault().register(this)
        // The button is always enabled and shown; only its label depends on whether the work was
        // already examined.
        setConfirmBtn(true, true, if (isAlreadyEx) "查看批阅" else "批阅")
        binding.confirmBtn.setLimitClickListener { examine() }
        workDetailExaminVM.workDetailResp(taskReceiverVO.id!!.toLong(), colorRes).observe(this) {
            handleResponse(it)?.let { vo ->
                binding.bsVo = vo.createBaseWork()
                submission.text = vo.result
            }
        }
    }

    /** Leaving a checked work's examine screen (2303) returns to the work's list with the row checked. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExamined(msg: BusMessage) {
        if (msg.what == 2303) {
            EventBus.getDefault().post(WorkExaBus.createExa())
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The detail and examine screens read both extras back under the same keys, so examine()
         * can pass taskReceiverVO and isAlreadyEx straight on.
         */
        fun open(activity: Context, cls: Class<out BaseWorkActivity>, trVo: TaskReceiverVO, isExamin: Boolean) {
            activity.startActivity(Intent(activity, cls)
                .putExtra(Constant.INTENT_KEY_STUDENT_CONTENT, trVo)
                .putExtra(Constant.INTENT_KEY_IS_ALREADY_EXAMIN, isExamin))
        }
    }
}
