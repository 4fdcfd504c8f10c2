/*
 * Screen for sending a student's task back for redoing, with a required text comment and an
 * optional voice recording. The confirm click starts a chain that runs through three LiveData
 * streams on WorkDetailExaminVM. With a recording, the chain is: transcode the file, upload the
 * result, then submit the redo with the returned URL. Without one, it submits the redo at once
 * with an empty audio URL. The loading dialog is shown on the click and dismissed on each error
 * branch and on final success. Recording state lives in recorderFile, recorderDuration and
 * isRecord, which the dialog callback and the delete button change.
 */
package com.garvito.teacher.ui.work_detail

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.databinding.ObservableField
import androidx.lifecycle.Observer
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.databinding.ActivityBaseWorkBinding
import com.garvito.teacher.databinding.WorkBackRedoCommonLayoutBinding
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.model.TaskReviewVO
import com.garvito.teacher.model.base.WorkExaBus
import com.garvito.teacher.net.Result
import com.garvito.teacher.ui.login.afterTextChanged
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.utils.recorder.HandlerListener
import com.garvito.teacher.utils.recorder.HandlerRecoderPlay
import com.garvito.teacher.utils.setLimitClickListener
import com.garvito.teacher.view.RecorderDialog
import com.garvito.teacher.viewmodel.ViewModelFactory
import java.io.File
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

class BackRedoActivity : BaseWorkActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Read lazily from the intent extras that startForResult puts; the cast throws if the extra is
     * missing or of another type.
     */
    val taskReceiverVO: TaskReceiverVO by lazy { intent.getSerializableExtra(Constant.INTENT_KEY_STUDENT_CONTENT) as TaskReceiverVO }
    val taskReviewVO: TaskReviewVO by lazy { intent.getSerializableExtra(Constant.INTENT_KEY_MAIN_WORK_CONTENT) as TaskReviewVO }

    val workDetailExaminVM: WorkDetailExaminVM by viewModels { viewModelFactory }

    lateinit var bindingRedo: WorkBackRedoCommonLayoutBinding
    private var isRecord = false
    /**
     * Bound into the bottom layout as its content field; it starts as an empty string.
     */
    val content = ObservableField("")

    /**
     * Set only by a successful recording; the delete button removes the file on disk but keeps
     * this reference.
     */
    var recorderFile: File? = null
    var recorderDuration: Int = 0

    lateinit var handlerRecoderPlay: HandlerRecoderPlay

    override fun initView(binding: ActivityBaseWorkBinding) {
        binding.bsVo = taskReviewVO.createBaseWork().convert(taskReceiverVO)
        setConfirmBtn(false, true, "确认发回")
        // The comment text is checked again on click, even though afterTextChanged already toggles
        // the button's enabled state.
        binding.confirmBtn.setLimitClickListener {
            showLoadingDialog()
            if (bindingRedo.editText.text.toString().isNotEmpty()) {
                //有录音时先转码上传录音
                if (recorderFile != null && recorderFile?.exists() == true)
                    // The reply arrives through transformResp in onObserver, not as a return
                    // value.
                    workDetailExaminVM.setOriginFile(recorderFile!!)
                else {
                    // Text-only path: an empty string is passed as the audio URL.
                    workDetailExaminVM.onWorkRedo(
                        taskReceiverVO.id!!.toLong(),
                        bindingRedo.editText.text.toString(),
                        ""
                    )
                }
            } else {
                dismissLoadingDialog()
                makeToast("请输入文字评语！")
            }
        }
        // Observers are registered here, so every reply goes through onObserver rather than
        // through the click handler.
        onObserver()
    }

    override fun title(): String {
        return "发回重做"
    }

    override fun addWorkTypeLayout(): View? {
        return null
    }

    /**
     * Sets bindingRedo and handlerRecoderPlay, which the confirm, delete and play handlers and the
     * observers all read later.
     */
    override fun addBottomLayout(): View {
        bindingRedo = WorkBackRedoCommonLayoutBinding.inflate(layoutInflater)
        bindingRedo.content = content
        bindingRedo.editText.afterTextChanged {
            binding.confirmBtn.isEnabled = it.isNotEmpty()
        }
        handleAudio()
        return bindingRedo.root
    }

    /**
     * 处理语音相关
     */
    private fun handleAudio() {
        // isRecord is false here, so the tip and record button start visible and the playback
        // layout starts hidden.
        setRecodeLayout(isRecord)
        bindingRedo.delete.setLimitClickListener {
            // Playback is stopped before the file is deleted, so the player does not keep reading
            // a removed file.
            handlerRecoderPlay.stopPlay()
            recorderFile?.delete()
            // Only the layout is reset here; isRecord keeps its last value until the next dialog
            // result.
            setRecodeLayout(false)
        }

        bindingRedo.recodeBtn.setLimitClickListener { showRecordDialog() }

        // The listener connects the player to this layout, updating the time label and the
        // animated icon.
        handlerRecoderPlay = HandlerRecoderPlay(object : HandlerListener {
            override fun setTimeCount(time: String) {
                bindingRedo.recodeTime.text = time
            }

            override fun getAnimIconView(): ImageView {
                return bindingRedo.recodeIcon
            }

            override fun showToast(msg: String) {
                makeToast(msg)
            }
        })

        bindingRedo.recoderPlay.setLimitClickListener {
            handlerRecoderPlay.startPlay(this, recorderFile, recorderDuration)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the views' space, so swapping between record and playback
     * views does not shift the layout.
     */
    private fun setRecodeLayout(isRecord: Boolean) {
        bindingRedo.recodeTip.visibility = if (isRecord) View.INVISIBLE else View.VISIBLE
        bindingRedo.recodeBtn.visibility = if (isRecord) View.INVISIBLE else View.VISIBLE
        bindingRedo.recodeLayout.visibility = if (isRecord) View.VISIBLE else View.INVISIBLE
    }


    private fun showRecordDialog() {
        RecorderDialog.Builder
            .with(this)
            .listener { dialog, file, fileName, duration, isTooShort ->
                if (isTooShort) {
                    makeToast("录音时间过短请重新录音")
                    recorderFile = null
                    isRecord = false
                    setRecodeLayout(isRecord)
                } else {
                    recorderFile = file
                    // duration is text: for "12", recorderDuration becomes 12 and the label shows
                    // "12S".
                    recorderDuration = duration.toInt()
                    isRecord = true
                    setRecodeLayout(isRecord)
                    bindingRedo.recodeTime.text = duration + "S"
                }
                // The dialog is dismissed on both outcomes.
                dialog.dismiss()
            }
            .errorListener { dialog, file, fileName, errorMsg ->
                makeToast(errorMsg)
                dialog.dismiss()
            }
            .build()
            .show()
    }


    private fun onObserver() {
        workDetailExaminVM.apply {
            transformResp.observe(this@BackRedoActivity, Observer {
                when (it) {
                    is Result.Success -> {
                        // A null result from handleResponse ends the chain without further action.
                        val f = handleResponse(it) ?: return@Observer
                        if (f.exists())
                            // The upload reply comes back on audioFileResp.
                            workDetailExaminVM.uploadAudioFile(f)
                        else {
                            makeToast("音频转码出错，请重新录音")
                            dismissLoadingDialog()
                        }
                    }
                    is Result.Error -> {
                        makeToast(it.msg)
                        dismissLoadingDialog()
                    }
                }
            })
            audioFileResp.observe(this@BackRedoActivity, Observer {
                when (it) {
                    is Result.Success -> {
                        // Last step before submission: the uploaded file's URL, or "" when it is
                        // null, goes into onWorkRedo.
                        val url = handleResponse(it) ?: return@Observer
                        workDetailExaminVM.onWorkRedo(
                            taskReceiverVO.id!!.toLong(),
                            bindingRedo.editText.text.toString(),
                            url.url ?: ""
                        )
                    }
                    is Result.Error -> {
                        dismissLoadingDialog()
                        makeToast(it.msg)
                    }
                }

            })

            workRedoResp.observe(this@BackRedoActivity, Observer {
                roughHandle(it)
                when (it) {
                    is Result.Success -> {
                        dismissLoadingDialog()
                        // Other screens receive the redo result through EventBus before this one
                        // closes.
                        EventBus.getDefault().post(WorkExaBus.createRedo())
                        onBackPressed()
                    }
                    is Result.Error -> {
                        dismissLoadingDialog()
                        makeToast(it.msg)
                    }
                }
            })
        }
    }


    companion object {
        /**
         * Puts both serialized objects that the lazy properties read, under the same keys, and
         * opens the screen for a result under requestCode.
         */
        fun startForResult(
            activity: BaseActivity,
            item: TaskReceiverVO,
            vo: TaskReviewVO,
            requestCode: Int
        ) {
            val intent = Intent(activity, BackRedoActivity::class.java)
            intent.putExtra(Constant.INTENT_KEY_STUDENT_CONTENT, item)
            intent.putExtra(Constant.INTENT_KEY_MAIN_WORK_CONTENT, vo)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
