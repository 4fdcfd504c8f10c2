/*
 * A screen where a teacher reviews one student's word dictation: it loads the work detail, shows
 * the standard text and result, and takes a written comment plus an optional voice recording. On
 * submit with a recording, the view model's setOriginFile starts a transform; the resulting file
 * is uploaded, and the returned url goes into onWorkExamine. Without a recording, onWorkExamine
 * gets an empty url. The loading dialog stays up across these chained responses and is dismissed
 * only on the final result or a failure. bindingExa is set in addBottomLayout and is read by the
 * click handler and by every observer.
 */
package com.garvito.teacher.ui.work_detail.word_dictate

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
import com.garvito.teacher.model.TaskReceiverVO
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
import com.garvito.teacher.viewmodel.ViewModelFactory
import org.greenrobot.eventbus.EventBus
import java.io.File
import javax.inject.Inject

class WordExaminActivity : BaseWorkActivity() {
    companion object {
        /**
         * Puts the student record and the already-reviewed flag into extras, which taskReceiverVO
         * and isAlreadyEx read lazily on first use.
         */
        fun start(activity: BaseActivity, vo: TaskReceiverVO, isAlreadyEmamin: Boolean = false) {
            val intent = Intent(activity, WordExaminActivity::class.java)
            intent.putExtra(Constant.INTENT_KEY_STUDENT_CONTENT, vo)
            intent.putExtra(Constant.INTENT_KEY_IS_ALREADY_EXAMIN, isAlreadyEmamin)
            activity.startActivity(intent)
        }
    }

    /**
     * The cast throws if the extra is absent or of another type, so every launch must go through
     * start.
     */
    val taskReceiverVO by lazy {
        intent.getSerializableExtra(Constant.INTENT_KEY_STUDENT_CONTENT) as TaskReceiverVO
    }

    /**
     * Defaults to false, so the screen stays editable when the flag is not passed.
     */
    val isAlreadyEx by lazy {
        intent.getBooleanExtra(Constant.INTENT_KEY_IS_ALREADY_EXAMIN, false)
    }

    override fun title(): String = "单词听写"
    lateinit var bindingExa: WorkExamineCommonLayoutBinding
    lateinit var handlerRecoderPlay: HandlerRecoderPlay
    private var isRecord: Boolean = false
    var recorderDuration: Int = 0
    /**
     * Null means there is no recording to send; it is set or cleared only by the record dialog's
     * listener.
     */
    var recorderFile: File? = null
    /**
     * Returns null, so no extra work-type view is added.
     */
    override fun addWorkTypeLayout(): View? {
        return null
    }


    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    val content = ObservableField<String>("")
    private val workDetailExaminVM: WorkDetailExaminVM by viewModels { viewModelFactory }

    override fun initView(binding: ActivityBaseWorkBinding) {

        binding.confirmBtn.run {
            visibility = View.VISIBLE
            text = "批阅"
            setConfirmBtn(
                confirm = false,
                visble = !isAlreadyEx,
                text = "提交"
            )
            // The button starts disabled and is enabled only by the comment watcher in
            // addBottomLayout.
            isEnabled = false
            setLimitClickListener {
                showLoadingDialog()
                // An empty comment blocks submission even when a recording exists.
                with(bindingExa.editText.text.toString()) {
                    if (isNotEmpty()) {
                        // The delete button removes the file but keeps this reference, so exists()
                        // sends a deleted recording down the text-only path.
                        if (recorderFile != null && recorderFile!!.exists()) {
                            workDetailExaminVM.setOriginFile(recorderFile!!)
                        } else {
                            // An empty string is passed as the audio url when there is no
                            // recording.
                            workDetailExaminVM.onWorkExamine(taskReceiverVO.id!!.toLong(), this,"")
                        }
                    } else {
                        dismissLoadingDialog()
                        makeToast("请输入文字评语！")
                    }

                }

            }
        }
        // The branch other than success or error shows the loading dialog, so it stays up until
        // the detail arrives or fails.
        workDetailExaminVM.workDetailResp(taskReceiverVO.id!!.toLong(),R.color.word_dictate).observe(this, Observer {
            when (it) {
                is Result.Success -> {
                    dismissLoadingDialog()
                    handleResponse(it)?.let { dictDetailVO ->

                        val bsVo = dictDetailVO.createBaseWork()
                        binding.bsVo = bsVo

                        // Prefills the comment box with the standard text and shows the result
                        // text.
                        bindingExa.editText.setText(bsVo.standard)
                        bindingExa.result.text = bsVo.result
                    }

                }
                is Result.Error -> {
                    dismissLoadingDialog()
                    makeToast(it.msg)
                }
                else -> {
                    showLoadingDialog()
                }

            }

        })

        // On success the loading dialog is left open, because the upload step follows.
        workDetailExaminVM.transformResp.observe(this, Observer {
            when (it) {
                is Result.Success -> {
                    handleResponse(it)?.let { file ->
                        //调用批阅真正的实现
                        if (file.exists()) {
                            // Uploading leads to audioFileResp, which finishes the submission.
                            workDetailExaminVM.uploadAudioFile(file)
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
        })
        workDetailExaminVM.audioFileResp.observe(this, Observer {

            when (it) {

                is Result.Success -> {

                    handleResponse(it)?.let {
                        with(bindingExa.editText.text.toString()) {
                            // Reads the comment again at upload time, so edits made while
                            // converting are included; a null url becomes "".
                            workDetailExaminVM.onWorkExamine(taskReceiverVO.id!!.toLong(), this, it.url ?: "")
                        }
                    }
                }
                is Result.Error -> {
                    dismissLoadingDialog()
                    makeToast(it.msg)
                }

            }

        })
        workDetailExaminVM.workExamineResp.observe(this, Observer {
            roughHandle(it)
            when (it) {
                is Result.Success -> {
                    // The event tells the previous screen to refresh; popActivity and
                    // onBackPressed then close the dictation screens.
                    dismissLoadingDialog()
                    //通知上一个界面更新，然后关闭自己
                    EventBus.getDefault().post(WorkExaBus.createExa())
                    ActivityManager.getInstance().popActivity(WordDictateActivity::class.java)
                    onBackPressed()

                }
                is Result.Error -> {
                    dismissLoadingDialog()
                    makeToast(it.msg)
                }
            }


        })
    }

    override fun addBottomLayout(): View {
        bindingExa = WorkExamineCommonLayoutBinding.inflate(layoutInflater)
        bindingExa.content = content


        // When the work is already reviewed, typing never enables the button, so it stays disabled
        // from initView.
        bindingExa.editText.afterTextChanged {
            if (!isAlreadyEx) {
                binding.confirmBtn.isEnabled = it.toString().isNotEmpty()
            }
        }
        // Starts with the record button shown and the playback row hidden.
        setRecodeLayout(false)
        bindingExa.delete.setLimitClickListener {
            // Playback is stopped before its file is deleted.
            handlerRecoderPlay.stopPlay()
            recorderFile?.delete()
            setRecodeLayout(false)
        }
        bindingExa.recodeBtn.setLimitClickListener {
            showRecordDialog()

        }
        // Must be created before the delete and play buttons can be clicked, since both use it.
        handlerRecoderPlay = HandlerRecoderPlay(object : HandlerListener {
            override fun setTimeCount(time: String) {
                //播放倒计时
                bindingExa.recodeTime.text = time
            }

            override fun getAnimIconView(): ImageView {

                //播放时的动画icon
                return bindingExa.recodeIcon
            }

            override fun showToast(msg: String) {
                makeToast(msg)
            }
        })
        bindingExa.recoderPlay.setLimitClickListener {
            // recorderFile may be null here; HandlerRecoderPlay receives it unchanged.
            handlerRecoderPlay.startPlay(this, recorderFile, recorderDuration)
        }
        return bindingExa.root
    }

    /**
     * The parameter shadows the field. When true, it shows the playback row and hides the tip and
     * record button; when false, the reverse. INVISIBLE keeps each view's space in the layout.
     */
    fun setRecodeLayout(isRecord: Boolean) {
        bindingExa.recodeTip.visibility = if (isRecord) View.INVISIBLE else View.VISIBLE
        bindingExa.recodeBtn.visibility = if (isRecord) View.INVISIBLE else View.VISIBLE
        bindingExa.recodeLayout.visibility = if (isRecord) View.VISIBLE else View.INVISIBLE

    }

    //作业批阅录音
    private fun showRecordDialog() {
        // The listener either accepts the new recording or, for a recording that is too short,
        // drops any previous one.
        RecorderDialog.Builder.with(this)
            .listener { dialog, file, fileName, duration, shouldTip ->
                if (shouldTip) {
                    //录音非常短，提示用户重新录音
                    makeToast("录音时间过短请重新录音")
                    // The earlier recording, hidden with its row, is not sent either.
                    recorderFile = null
                    isRecord = false
                    setRecodeLayout(isRecord)
                } else {
                    // A new recording replaces the reference to the old one without deleting its
                    // file.
                    recorderFile = file
                    // The duration is a string. A value of "12" becomes 12 for playback and is
                    // shown as "12S".
                    recorderDuration = duration.toInt()
                    isRecord = true
                    setRecodeLayout(isRecord)
                    bindingExa.recodeTime.text = duration + "S"
                }
                dialog.dismiss()
            }.errorListener { dialog, file, fileName, errorMsg ->
                makeToast(errorMsg)
                // On error the previous recording state is left untouched.
                dialog.dismiss()
            }
            .build().show()



    }
}
