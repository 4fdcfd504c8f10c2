/*
 * Lets a teacher grade one student's read-along task. A detail request fills the shared work
 * layout, and the bottom panel takes a text comment plus an optional voice recording. Submitting
 * runs through a chain of LiveData observers set up in initView: with a recording, the file goes
 * through setOriginFile, transformResp and uploadAudioFile before onWorkExamine gets the uploaded
 * url; without one, onWorkExamine is called at once with an empty url. The record dialog,
 * playback, delete and submit all share recorderFile, and initView's listeners read bindingExa,
 * which addBottomLayout builds. The activity stays registered on EventBus from initView until
 * onDestroy.
 */
package com.garvito.teacher.ui.work_detail.material

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.databinding.ObservableField
import androidx.lifecycle.Observer
import com.garvito.teacher.R
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.databinding.ActivityBaseWorkBinding
import com.garvito.teacher.databinding.WorkExamineCommonLayoutBinding
import com.garvito.teacher.ext.logw
import com.garvito.teacher.model.BaseWorkVo
import com.garvito.teacher.model.DoneTaskVO
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.model.TaskReviewVO
import com.garvito.teacher.model.base.BusMessage
import com.garvito.teacher.model.base.WorkExaBus
import com.garvito.teacher.net.Result
import com.garvito.teacher.ui.login.afterTextChanged
import com.garvito.teacher.ui.work_detail.BaseWorkActivity
import com.garvito.teacher.ui.work_detail.WorkDetailExaminVM
import com.garvito.teacher.utils.ActivityManager
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.utils.recorder.HandlerListener
import com.garvito.teacher.utils.recorder.HandlerRecoderPlay
import com.garvito.teacher.utils.setLimitClickListener
import com.garvito.teacher.view.RecorderDialog
import com.garvito.teacher.view.ShareDialog
import com.garvito.teacher.viewmodel.ViewModelFactory
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Launched through start() in the companion, which puts in the two intent extras that the lazy
 * properties below read.
 */
class MaterialReadExaminActivity : BaseWorkActivity() {
    lateinit var shareDialog: ShareDialog
    lateinit var bindingExa: WorkExamineCommonLayoutBinding
    lateinit var taskReviewVO: TaskReviewVO


    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    internal val workDetailExaminVM: WorkDetailExaminVM by viewModels { viewModelFactory }
    lateinit var doneTaskVO: DoneTaskVO
    /**
     * Null when there is no recording or it was too short. Delete removes the file but leaves this
     * field set, so submit checks exists() rather than null.
     */
    var recorderFile: File? = null
    /**
     * Whole seconds from the record dialog, passed to the player for its countdown.
     */
    var recorderDuration = 0
    val content = ObservableField<String>("")

    lateinit var handlerRecoderPlay: HandlerRecoderPlay

    /**
     * Read lazily, after the intent is available. The cast throws if the extra is missing, so the
     * activity must be opened through start().
     */
    val taskReceiverVO: TaskReceiverVO by lazy {
        intent.getSerializableExtra(Constant.INTENT_KEY_STUDENT_CONTENT) as TaskReceiverVO
    }

    /**
     * Defaults to false, and start() also defaults to false. When true, typing never enables the
     * submit button.
     */
    val isAlreadyEx: Boolean by lazy {
        intent.getBooleanExtra(Constant.INTENT_KEY_IS_ALREADY_EXAMIN, false)
    }

    private var isRecord: Boolean = false

    //防止短时间内重复分享
    val iswxShare = AtomicBoolean(false)
    override fun initView(binding: ActivityBaseWorkBinding) {
        EventBus.getDefault().register(this)
        setConfirmBtn(false, !isAlreadyEx, "提交")
        // Starts disabled. The afterTextChanged listener in addBottomLayout enables it once the
        // comment is non-empty.
        binding.confirmBtn.isEnabled = false
        binding.confirmBtn.setLimitClickListener {
            // The loading dialog shown here is dismissed by whichever link of the submit chain
            // ends it: an error, a missing transcoded file, or the final success.
            showLoadingDialog()
            val tv = bindingExa.editText.text.toString()
            if (tv.isNotEmpty()) {
                // After a delete, exists() is false, so the submission falls back to text only
                // with an empty audio url.
                if (recorderFile?.exists() == true) {
                    workDetailExaminVM.setOriginFile(recorderFile!!)
                } else {
                    workDetailExaminVM.onWorkExamine(taskReceiverVO.id!!.toLong(), tv, "")
                }
            } else {
                dismissLoadingDialog()
                makeToast("请输入文字评语！")
            }
        }


        // Posts a WorkExaBus event, removes the detail screen from the activity stack, then closes
        // this one, so the user returns past both.
        binding.backToTaskBtn.setLimitClickListener {
            EventBus.getDefault().post(WorkExaBus.createExa())
            ActivityManager.getInstance().popActivity(MaterialReadDetailActivity::class.java)
            finish()
        }
        // Both share actions go to shareWeChat, and only their which value differs.
        shareDialog = ShareDialog.Builder
            .with(this)
            .addAction(R.string.cancle) { dialog -> dialog.dismiss() }
            .wxlistener { dialog, _, which ->
                shareWeChat(dialog, which)
            }
            .wxflistener { dialog, _, which ->
                shareWeChat(dialog, which)
            }
            .build()
        binding.goShare.setLimitClickListener {
            shareDialog.show()
        }
        // This is the only place doneTaskVO is assigned, so sharing does nothing until this
        // request succeeds.
        workDetailExaminVM.workDetailResp(taskReceiverVO.id!!.toLong(), R.color.material_read)
            .observe(this, Observer { result ->
                if (result is Result.Success) {
                    dismissLoadingDialog()
                    handleResponse(result)?.let {
                        doneTaskVO = it
                        val baseWorkVo: BaseWorkVo = it.createBaseWork()
                        binding.bsVo = baseWorkVo
                        // The comment box is prefilled with the stored standard text, and null
                        // fields become empty strings.
                        bindingExa.editText.setText(baseWorkVo.standard ?: "")
                        bindingExa.result.text = baseWorkVo.result ?: ""
                    }
                } else if (result is Result.Error) {
                    dismissLoadingDialog()
                    makeToast(result.msg)
                } else if (result is Result.Loading) {
                    showLoadingDialog()
                }
            })
        // Second link of the submit chain: the transcoded file returned here is uploaded.
        workDetailExaminVM.transformResp.observe(this, Observer {
            if (it is Result.Success) {
                handleResponse(it)?.let {
                    // A missing output file ends the chain, so the loading dialog is dismissed
                    // here and the teacher must record again.
                    if (it.exists()) {
                        workDetailExaminVM.uploadAudioFile(it)
                    } else {
                        makeToast("音频转码出错，请重新录音")
                        dismissLoadingDialog()
                    }
                }
            } else if (it is Result.Error) {
                makeToast(it.msg)
                dismissLoadingDialog()
            }
        })
        workDetailExaminVM.audioFileResp.observe(this, Observer {
            if (it is Result.Success) {
                handleResponse(it)?.let {
                    // The comment is read again when the upload finishes, so edits made while
                    // uploading are submitted.
                    val editText = bindingExa.editText.text.toString()
                    workDetailExaminVM.onWorkExamine(
                        taskReceiverVO.id!!.toLong(),
                        editText,
                        it.url ?: ""
                    )
                }
            } else if (it is Result.Error) {
                dismissLoadingDialog()
                makeToast(it.msg)
            }
        })
        // Final link. Success swaps the submit button for alreadyExamineLl, and postMessage checks
        // that panel.
        workDetailExaminVM.workExamineResp.observe(this, Observer {
            roughHandle(it)
            if (it is Result.Success) {
                dismissLoadingDialog()
                binding.confirmBtn.visibility = View.INVISIBLE
                binding.alreadyExamineLl.visibility = View.VISIBLE

            } else if (it is Result.Error) {
                dismissLoadingDialog()
                makeToast(it.msg)
            }
        })
    }

    private fun shareWeChat(dialog: Dialog, which: Int) {
        logw("which = " + which, "share ==>")
        // which is passed to setScene before the bitmap is requested, so the share goes to the
        // chosen target.
        workDetailExaminVM.setScene(which)
        // doneTaskVO is lateinit: before the detail request succeeds there is nothing to share.
        if (!::doneTaskVO.isInitialized) return dialog.dismiss()
        workDetailExaminVM.urlToBitmap(doneTaskVO.indexPicUrl ?: "").observe(this, Observer {
            if (it is Result.Success) {
                dismissLoadingDialog()
                val resp = handleResponse(it)
                if (null != resp) {
                    // Only the first success that flips the flag from false to true sends a share.
                    // For example, a second success arriving 400 ms later is dropped, because the
                    // flag is only reset 1000 ms after the first.
                    if (!iswxShare.compareAndSet(false, true)) {
                        return@Observer
                    }
                    logw("iswxShare = " + iswxShare.get(), "share ==>")
                    workDetailExaminVM.sendShare("${doneTaskVO.studentName}同学的教材跟读", "老师批阅了${doneTaskVO.studentName}完成的${doneTaskVO.name}作业", doneTaskVO.shareUrl?:"", resp)
                    binding.confirmBtn.postDelayed(
                        { iswxShare.set(false) },
                        1000
                    )
                }
            } else if (it is Result.Error) {
                dismissLoadingDialog()
                makeToast(it.msg.toString())
            } else {
                showLoadingDialog()
            }
        })
        // The share dialog closes at once, and the loading dialog covers the bitmap request.
        dialog.dismiss()
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Messages that are null or have another
     * what value are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareSubscribe(msg: BusMessage?) {
        msg?.run {
            if (this.what == 2302) {
                // A null task id is sent as an empty string.
                workDetailExaminVM.requestShare(taskReceiverVO.id ?: "")
                workDetailExaminVM.shareResponse.observe(this@MaterialReadExaminActivity, Observer {
                })
            }
        }
    }

    override fun addBottomLayout(): View {
        bindingExa = WorkExamineCommonLayoutBinding.inflate(layoutInflater).apply {
            // Binds the activity's content field into the panel layout.
            content = this@MaterialReadExaminActivity.content
            editText.afterTextChanged {
                if (!isAlreadyEx) {
                        binding.confirmBtn.isEnabled = it.isNotEmpty()
                }
            }
        }
        // The panel starts with no recording shown.
        setRecodeLayout(false)
        bindingExa.delete.setLimitClickListener {
            // Playback stops before the file is deleted, and then the record button shows again.
            handlerRecoderPlay.stopPlay()
            recorderFile?.delete()
            setRecodeLayout(false)
        }
        bindingExa.recodeBtn.setLimitClickListener {
            showRecordDialog()
        }
        // The player reports its progress through this listener, which writes the time text,
        // animates the record icon and shows toasts.
        handlerRecoderPlay = HandlerRecoderPlay(object : HandlerListener {
            override fun setTimeCount(time: String) {
                bindingExa.recodeTime.text = time
            }

            override fun getAnimIconView(): ImageView {
                return bindingExa.recodeIcon
            }

            override fun showToast(msg: String) {
                makeToast(msg)
            }

        })
        bindingExa.recoderPlay.setLimitClickListener {
            // recorderFile may be null or deleted here, and HandlerRecoderPlay receives it as is.
            handlerRecoderPlay.startPlay(this@MaterialReadExaminActivity,recorderFile, recorderDuration)
        }
        return bindingExa.root
    }

    /**
     * The record button and tip are shown only when the recording row is hidden, and the other way
     * round. INVISIBLE keeps their space in the layout.
     */
    private fun setRecodeLayout(isRecord: Boolean) {
        bindingExa.recodeTip.visibility = if (isRecord) View.INVISIBLE else View.VISIBLE
        bindingExa.recodeBtn.visibility = if (isRecord) View.INVISIBLE else View.VISIBLE
        bindingExa.recodeLayout.visibility = if (isRecord) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A short recording clears the state. Otherwise the file and its length are kept, and for
     * example a duration of 12 shows as "12S".
     */
    private fun showRecordDialog() {
        RecorderDialog.Builder
            .with(this)
            .listener { dialog, outFile, fileName, duration, isShort ->
                if (isShort) {
                    makeToast("录音时间过短请重新录音")
                    recorderFile = null
                    isRecord = false
                    setRecodeLayout(isRecord)
                } else {
                    recorderFile = outFile
                    // duration counts seconds, as the "S" label shows.
                    recorderDuration = duration.toInt()
                    isRecord = true
                    setRecodeLayout(isRecord)
                    bindingExa.recodeTime.text="${duration}S"
                }
                dialog.dismiss()
            }
            .errorListener { dialog, _, _, msg ->
                makeToast(msg)
                dialog.dismiss()
            }.build().show()

    }

    /**
     * Reset only when a swipe is cancelled, so at most one post happens per swipe.
     */
    private var isLeavePosted = false
    override fun onSwipeBackLayoutSlide(slideOffset: Float) {
        super.onSwipeBackLayoutSlide(slideOffset)
        // Slide callbacks keep coming past halfway; 2303 is posted once a swipe.
        if (slideOffset > 0.5f && !isLeavePosted) {
            isLeavePosted = true
            postMessage()
        }
    }

    override fun onSwipeBackLayoutCancel() {
        super.onSwipeBackLayoutCancel()
        isLeavePosted = false
    }

    override fun onNavigationClick() {
        postMessage()
        super.onNavigationClick()
    }

    /**
     * alreadyExamineLl is made visible after a successful submission, so 2303 is posted only once
     * the work is graded on this screen.
     */
    private fun postMessage() {
        if (binding.alreadyExamineLl.visibility == View.VISIBLE) {
            EventBus.getDefault().post(BusMessage.create(2303))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so this activity gets no bus events after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * isAlreadyExamin defaults to false, so callers that leave it out get an editable grading
         * screen.
         */
        fun start(
            activity: BaseActivity,
            item: TaskReceiverVO,
            isAlreadyExamin: Boolean = false
        ) {
            val intent = Intent(activity, MaterialReadExaminActivity::class.java)
            intent.putExtra(Constant.INTENT_KEY_STUDENT_CONTENT, item)
            intent.putExtra(Constant.INTENT_KEY_IS_ALREADY_EXAMIN, isAlreadyExamin)
            activity.startActivity(intent)
        }
    }

    override fun title(): String {
        return "教材跟读"
    }

    /**
     * Gives no work-type view, so only the bottom grading panel is added.
     */
    override fun addWorkTypeLayout(): View? {
        return null
    }

}
