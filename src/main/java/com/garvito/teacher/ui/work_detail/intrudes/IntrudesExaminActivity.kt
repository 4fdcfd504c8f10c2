/*
 * Lets a teacher write a text review of a student's task, optionally attach a voice recording, and
 * submit it. The bottom panel holds the editor and the recording controls. The confirm button
 * starts a chain: an existing recording goes to the view model for transcoding, the transcoded
 * file is uploaded, and the returned URL is sent with the text as the review. Without a recording
 * file, the review is sent at once with an empty audio URL. A successful review posts a bus event,
 * pops IntrudesDetailActivity through ActivityManager and closes this screen.
 */
package com.garvito.teacher.ui.work_detail.intrudes

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.core.view.isInvisible
import androidx.databinding.ObservableField

import com.garvito.teacher.R
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.databinding.ActivityBaseWorkBinding
import com.garvito.teacher.databinding.WorkExamineCommonLayoutBinding
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.model.base.WorkExaBus
import com.garvito.teacher.net.Result
import com.garvito.teacher.ui.login.afterTextChanged
import com.garvito.teacher.ui.work_detail.BaseWorkActivity
import com.garvito.teacher.ui.work_detail.WorkDetailExaminVM
import com.garvito.teacher.utils.ActivityManager
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.utils.setLimitClickListener
import com.garvito.teacher.utils.recorder.HandlerListener
import com.garvito.teacher.utils.recorder.HandlerRecoderPlay
import com.garvito.teacher.view.RecorderDialog
import com.garvito.teacher.viewmodel.ViewModelFactory

import java.io.File

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

class IntrudesExaminActivity : BaseWorkActivity() {

    /**
     * Returns null, so no work-type view is supplied to the base screen.
     */
    override fun addWorkTypeLayout(): View? = null

    companion object {
        /**
         * Puts the task in the intent as a serializable extra. The lazy getter below reads it back
         * with getSerializableExtra. isExamin defaults to false, which leaves submitting possible.
         */
        fun start(
            activity: BaseActivity,
            item: TaskReceiverVO,
            isExamin: Boolean = false
        ) {
            val intent = Intent(activity, IntrudesExaminActivity::class.java).apply {
                putExtra(Constant.INTENT_KEY_STUDENT_CONTENT, item)
                putExtra(Constant.INTENT_KEY_IS_ALREADY_EXAMIN, isExamin)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Assigned only in addBottomLayout. setRecodeLayout and the confirm handler read it, so they
     * must not run before the bottom layout is built.
     */
    lateinit var bindingExa: WorkExamineCommonLayoutBinding

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val workDetailExaminVM: WorkDetailExaminVM by viewModels { viewModelFactory }

    /**
     * Created inside addBottomLayout after the delete listener is registered. That is fine because
     * the listener only reads it on a click.
     */
    lateinit var handlerRecoderPlay: HandlerRecoderPlay

    /**
     * Null until a recording long enough to keep arrives from the dialog. Deleting the file keeps
     * this reference, but the confirm handler's exists() check then skips the upload.
     */
    var recorderFile: File? = null
    var recorderDuration: Int = 0

    /**
     * The non-null cast throws if the extra is missing, so the screen must be opened through
     * start().
     */
    val taskReceiverVO: TaskReceiverVO by lazy {
        intent.getSerializableExtra(Constant.INTENT_KEY_STUDENT_CONTENT) as TaskReceiverVO
    }

    val isAlreadyEx: Boolean by lazy {
        intent.getBooleanExtra(Constant.INTENT_KEY_IS_ALREADY_EXAMIN, false)
    }

    val content: ObservableField<String> = ObservableField<String>("")

    override fun addBottomLayout(): View {
        bindingExa = WorkExamineCommonLayoutBinding.inflate(layoutInflater)
        bindingExa.apply {
            content = this@IntrudesExaminActivity.content
            editText.afterTextChanged {
                // For a task that is already reviewed, typing never touches the button. Otherwise
                // the button is enabled only while the editor is non-empty.
                if (!isAlreadyEx) {
                    binding.confirmBtn.isEnabled = it.toString().isNotEmpty()
                }
            }
            // Starts in the no-recording state, showing the tip and the record button.
            setRecodeLayout(false)
            delete.setLimitClickListener {
                // Playback is stopped before the file is deleted, so the player is not left on a
                // removed file.
                handlerRecoderPlay.stopPlay()
                recorderFile?.delete()
                setRecodeLayout(false)
            }

            handlerRecoderPlay = HandlerRecoderPlay(object : HandlerListener {
                override fun setTimeCount(time: String) {
                    recodeTime.text = time
                }

                override fun getAnimIconView(): ImageView {
                    return recodeIcon
                }

                override fun showToast(msg: String) {
                    makeToast(msg)
                }
            })
            recodeBtn.setLimitClickListener {
                showRecordDialog()
            }
            recoderPlay.setLimitClickListener {
                handlerRecoderPlay.startPlay(this@IntrudesExaminActivity, recorderFile, recorderDuration)
            }
        }
        return bindingExa.root
    }


    /**
     * true shows the playback row and hides the tip and record button; false does the reverse.
     * isInvisible keeps the hidden views' space in the layout.
     */
    fun setRecodeLayout(isRecord: Boolean) {
        bindingExa.recodeTip.isInvisible = isRecord
        bindingExa.recodeBtn.isInvisible = isRecord
        bindingExa.recodeLayout.isInvisible = !isRecord
    }

    private var isRecord = false
    private fun showRecordDialog() {
        RecorderDialog.Builder.with(this).listener { dialog, recorderFile, fileName, duration, isTooShort ->
            if (isTooShort) {
                makeToast("录音时间过短请重新录音")
                this.recorderFile = null
                isRecord = false
                setRecodeLayout(isRecord)
            } else {
                this.recorderFile = recorderFile
                // The duration is converted to Int for playback, while the label below shows the
                // unconverted value followed by "S".
                this.recorderDuration = duration.toInt()
                isRecord = true
                setRecodeLayout(isRecord)
                bindingExa.recodeTime.text = "$duration" + "S"
            }
            dialog.dismiss()
        }.errorListener { dialog, _, _, errorMsg ->
            makeToast(errorMsg)
            dialog.dismiss()
        }.build().show()
    }

    override fun title(): String {
        return "闯关"
    }

    override fun initView(binding: ActivityBaseWorkBinding) {
        setConfirmBtn(false, !isAlreadyEx, "提交")
        binding.confirmBtn.setLimitClickListener {
            // The loading dialog is shown before validation, so the empty-text branch has to
            // dismiss it again.
            showLoadingDialog()
            val result = bindingExa.editText.text.toString()
            if (result.isNotEmpty()) {
                // An existing recording is transcoded and uploaded first; the review is sent once the upload finishes
                recorderFile?.apply {
                    if (exists()) {
                        workDetailExaminVM.setOriginFile(this)
                        // Returns early and leaves the loading dialog up. The transformResp,
                        // audioFileResp and workExamineResp observers dismiss it later, on error
                        // or once the review finishes.
                        return@setLimitClickListener
                    }
                }
                // id!! throws if the task has no id.
                workDetailExaminVM.onWorkExamine(taskReceiverVO.id!!.toLong(), result, "")
            } else {
                dismissLoadingDialog()
                makeToast("请输入文字评语！")
            }
        }
        workDetailExaminVM.transformResp.observe(this) {
            when (it) {
                is Result.Success -> {
                    val data = handleResponse(it)
                    if (data != null) {
                        // The transcoded file is uploaded only if it exists on disk. Otherwise the
                        // user is asked to record again.
                        if (data.exists()) {
                            workDetailExaminVM.uploadAudioFile(data)
                        } else {
                            makeToast("音频转码出错，请重新录音")
                            dismissLoadingDialog()
                        }
                    }
                }
                is Result.Error -> {
                    makeToast(it.msg)
                    dismissLoadingDialog()
                }
            }
        }
        workDetailExaminVM.audioFileResp.observe(this) {
            when (it) {
                is Result.Success -> {
                    val data = handleResponse(it)
                    // The editor is read again here, so text edited during the transcode and
                    // upload ends up in the review. A null URL is sent as "".
                    val result = bindingExa.editText.text.toString()
                    if (data != null) workDetailExaminVM.onWorkExamine(taskReceiverVO.id!!.toLong(), result, data.url ?: "")
                }
                is Result.Error -> {
                    dismissLoadingDialog()
                    makeToast(it.msg)
                }
            }
        }

        workDetailExaminVM.workExamineResp.observe(this) {lce ->
            roughHandle(lce)
            when (lce) {
                is Result.Success -> {
                    dismissLoadingDialog()
                    // Other screens can react to the review through the bus event before this one
                    // closes.
                    EventBus.getDefault().post(WorkExaBus.createExa())
                    ActivityManager.getInstance().popActivity(IntrudesDetailActivity::class.java)
                    onBackPressed()
                }
                is Result.Error -> {
                    dismissLoadingDialog()
                    makeToast(lce.msg)
                }
            }
        }

        workDetailExaminVM.workDetailResp(taskReceiverVO.id!!.toLong(), R.color.intrudes).observe(this) {
            when (it) {
                is Result.Success -> handleResponse(it)?.let { result ->
                    val bsVo = result.createBaseWork().apply {
                        binding.bsVo = this
                    }
                    // Pre-filling the editor fires afterTextChanged. For a task not yet reviewed,
                    // this enables the confirm button whenever standard is non-empty.
                    bindingExa.editText.setText(bsVo.standard)
                    bindingExa.result.text = bsVo.result
                }
                is Result.Error -> {
                    makeToast(it.msg)
                }
            }
        }
    }
}
