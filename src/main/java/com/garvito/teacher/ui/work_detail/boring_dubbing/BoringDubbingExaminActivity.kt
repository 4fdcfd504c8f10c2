/*
 * Shows a student's dubbing submission to a teacher, collects a required text comment with an
 * optional voice recording, and shares the reviewed work. initView sets up observers on
 * WorkDetailExaminVM so that a submit runs as a chain. With a recording, setOriginFile leads to
 * transformResp, which calls uploadAudioFile; audioFileResp then calls onWorkExamine with the
 * uploaded url. Without a recording, onWorkExamine is called at once with an empty url, and
 * workExamineResp finally swaps the submit button for the already-examined section. The loading
 * dialog opened on submit is closed at whichever step ends the chain, and doneTaskVO from the
 * detail request must arrive before sharing can do anything.
 */
package com.garvito.teacher.ui.work_detail.boring_dubbing

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.databinding.ObservableField
import com.garvito.teacher.R
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.databinding.ActivityBaseWorkBinding
import com.garvito.teacher.databinding.WorkExamineCommonLayoutBinding
import com.garvito.teacher.ext.logw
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
import com.garvito.teacher.weiget.audio_video.SampleCoverVideo
import com.shuyu.gsyvideoplayer.GSYVideoManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * Plugs into BoringDubbingExaminActivity's base through overrides: title, addWorkTypeLayout and
 * addBottomLayout supply content, and the navigation and swipe-back callbacks decide when the
 * leave message is posted.
 */
class BoringDubbingExaminActivity : BaseWorkActivity() {

    /**
     * Read once from the launch intent; the cast fails if the extra is missing. Later code parses
     * its id with toLong, so "42" becomes 42L, while a null id throws at the !! and a non-numeric
     * id throws in toLong.
     */
    val taskReceiverVO : TaskReceiverVO by lazy {
        intent.getSerializableExtra(Constant.INTENT_KEY_STUDENT_CONTENT) as TaskReceiverVO
    }

    /**
     * Defaults to false when the extra is absent; when true, typing in the comment box no longer
     * enables the confirm button.
     */
    private val isAlreadyEx: Boolean by lazy {
        intent.getBooleanExtra(Constant.INTENT_KEY_IS_ALREADY_EXAMIN, false)
    }

    companion object {
        /**
         * Writes both extras under the same keys the two lazy properties read.
         */
        fun start(activity: BaseActivity, item: TaskReceiverVO,
                  isAlreadyExamin: Boolean = false) {
            val intent = Intent(activity, BoringDubbingExaminActivity::class.java)
                .apply {
                    putExtra(Constant.INTENT_KEY_STUDENT_CONTENT, item)
                    putExtra(Constant.INTENT_KEY_IS_ALREADY_EXAMIN, isAlreadyExamin)
                }
            activity.startActivity(intent)
        }
    }

    lateinit var bindingExa: WorkExamineCommonLayoutBinding

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Bound as the bottom layout's content variable in addBottomLayout; nothing else in this class
     * writes it.
     */
    val content = ObservableField("")

    /**
     * viewModelFactory must already be injected when this is first touched, which happens in
     * initView.
     */
    internal val workDetailExaminVM : WorkDetailExaminVM by viewModels {
        viewModelFactory
    }

    override fun title(): String {
        return "趣配音"
    }

    override fun initView(binding: ActivityBaseWorkBinding) {
        EventBus.getDefault().register(this)
        setConfirmBtn(false, !isAlreadyEx, "提交")
        binding.confirmBtn.setLimitClickListener {
            val text = bindingExa.editText.text.toString()
            showLoadingDialog()
            // A text comment is required even when a recording exists; an empty comment closes the
            // loading dialog again and only shows a toast.
            if (text.isNotEmpty()) {
                // exists() matters because the delete button removes the file but leaves
                // recorderFile set, so a deleted recording falls through to a text-only submit
                // with an empty audio url.
                if (recorderFile !=null && recorderFile!!.exists()) {
                    workDetailExaminVM.setOriginFile(recorderFile!!)
                } else {
                    workDetailExaminVM.onWorkExamine(taskReceiverVO.id!!.toLong(), text, "")
                }
            } else {
                dismissLoadingDialog()
                makeToast("请输入文字评语！")
            }
        }

        // Posts the bus event first, then asks ActivityManager to pop BoringDubbingDetailActivity
        // before going back from this screen.
        binding.backToTaskBtn.setLimitClickListener {
            EventBus.getDefault().post(WorkExaBus.createExa())
            ActivityManager.getInstance().popActivity(BoringDubbingDetailActivity::class.java)
            onBackPressed()
        }

        // Both share actions route to shareWeChat with the action index, which becomes the share
        // scene.
        shareDialog = ShareDialog.Builder.with(this)
                .addAction(R.string.cancle) { it.dismiss() }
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

        workDetailExaminVM.transformResp.observe(this) { result ->
            when (result) {
                is Result.Success -> {
                    // The converted file must exist on disk before upload; otherwise the user is
                    // asked to record again and loading ends.
                    handleResponse(result)?.let { file ->
                        if (file.exists()) {
                            workDetailExaminVM.uploadAudioFile(file)
                        } else {
                            makeToast("音频转码出错，请重新录音")
                            dismissLoadingDialog()
                        }
                    }
                }
                is Result.Error -> {
                    makeToast(result.msg)
                    dismissLoadingDialog()
                }
            }
        }

        // Re-reads the comment box here, so text edited while the upload runs is what gets
        // submitted; a missing url is sent as an empty string.
        workDetailExaminVM.audioFileResp.observe(this) { result ->
            when(result) {
                is Result.Success -> {
                    handleResponse(result)?.let {
                        val editText = bindingExa.editText.text.toString()
                        workDetailExaminVM.onWorkExamine(taskReceiverVO.id!!.toLong(), editText, it.url?: "")
                    }
                }
                is Result.Error -> {
                    dismissLoadingDialog()
                    makeToast(result.msg)
                }
            }
        }

        // roughHandle sees every result before the branch. On success the confirm button turns
        // INVISIBLE, keeping its space, and alreadyExamineLl becomes visible, which postMessage
        // checks later.
        workDetailExaminVM.workExamineResp.observe(this) { result ->
            roughHandle(result)
            when(result) {
                is Result.Success -> {
                    dismissLoadingDialog()
                    binding.confirmBtn.visibility = View.INVISIBLE
                    binding.alreadyExamineLl.visibility = View.VISIBLE
                }
                is Result.Error -> {
                    dismissLoadingDialog()
                    makeToast(result.msg)
                }
            }
        }

        // On success, stores doneTaskVO (which unlocks sharing), binds the base work, loads the
        // cover and video, and prefills the comment with standard and the result field with
        // result.
        workDetailExaminVM.workDetailResp(taskReceiverVO.id!!.toLong(), R.color.boring_dubbing).observe(this) { result ->
            when(result) {
                is Result.Success -> {
                    dismissLoadingDialog()
                    handleResponse(result)?.let { vo ->
                        doneTaskVO = vo
                        val workVO = vo.createBaseWork()
                        binding.bsVo = workVO
                        coverVideo.loadCoverImage(vo.videoUrl, R.mipmap.sample_place_img)
                        coverVideo.setUp(vo.videoUrl, true, "")

                        bindingExa.editText.setText(workVO.standard ?: "")
                        bindingExa.result.setText(workVO.result ?: "")
                    }
                }
                is Result.Loading -> {
                    showLoadingDialog()
                    makeToast(result.msg)
                }
                is Result.Error -> {
                    dismissLoadingDialog()
                    makeToast(result.msg)
                }

            }
        }
    }

    /**
     * Allows only one sendShare per second: compareAndSet lets the first success through, and the
     * flag is cleared 1000 ms later via the confirm button's handler, so further successes in that
     * window are dropped.
     */
    val iswxShare = AtomicBoolean(false)
    private fun shareWeChat(dialog: Dialog, which: Int) {
        logw("which = $which", "share ==>")
        // The scene is set before the bitmap fetch, so sendShare uses the action the user picked.
        workDetailExaminVM.setScene(which)

        // doneTaskVO is lateinit: before the detail request succeeds there is nothing to share.
        if (!::doneTaskVO.isInitialized) return dialog.dismiss()
        // Each call observes the returned bitmap result; any state other than success or error
        // shows the loading dialog.
        workDetailExaminVM.urlToBitmap(doneTaskVO.indexPicUrl ?: "").observe(this) { result ->
            when (result) {
                is Result.Success -> {
                    dismissLoadingDialog()
                    handleResponse(result)?.let { bitmap ->
                        if (iswxShare.compareAndSet(false, true)) {
                            logw("iswxShare = ${iswxShare.get()}", "share ==>")
                            // Title and description are built from studentName and the work name;
                            // a null shareUrl is sent as an empty string.
                            workDetailExaminVM.sendShare(doneTaskVO.studentName + "同学的趣配音",
                                    "老师批阅了${doneTaskVO.studentName}完成的${doneTaskVO.name}作业",
                                    doneTaskVO.shareUrl ?: "", bitmap)
                            binding.confirmBtn.postDelayed({ iswxShare.set(false) }, 1000)
                        }
                    }
                }
                is Result.Error -> {
                    dismissLoadingDialog()
                    makeToast(result.msg.toString())
                }
                else -> {
                    showLoadingDialog()
                }
            }
        }
        // The dialog closes immediately while the bitmap request keeps running.
        dialog.dismiss()
    }

    /**
     * Runs on the main thread; only message code 2302 starts a share request, using an empty id
     * when the receiver id is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareSubscribe(busMessage: BusMessage?) {
        busMessage?.let {
            if (it.what == 2302) {
                workDetailExaminVM.requestShare(taskReceiverVO.id ?: "")
                workDetailExaminVM.shareResponse.observe(this) {

                }
            }
        }
    }

    lateinit var handlerRecoderPlay: HandlerRecoderPlay
    /**
     * Builds the comment and recording section. The edit-text watcher only touches the button when
     * not already examined, and empty text disables it again.
     */
    override fun addBottomLayout(): View {
        bindingExa = WorkExamineCommonLayoutBinding.inflate(layoutInflater)
        bindingExa.content = content
        bindingExa.editText.afterTextChanged {
            if (!isAlreadyEx) {
                binding.confirmBtn.isEnabled = it.toString().isNotEmpty()
            }
        }

        // Starts in the not-recorded state: tip and record button shown, recording row hidden.
        setRecodeLayout(false)

        // Stops playback and deletes the file, but recorderFile keeps its reference; the exists()
        // check in the confirm handler covers that.
        bindingExa.delete.setLimitClickListener {
            handlerRecoderPlay.stopPlay()
            recorderFile?.delete()
            setRecodeLayout(false)
        }

        // The player reports elapsed time into recodeTime and animates recodeIcon during playback.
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

        bindingExa.recodeBtn.setLimitClickListener {
            showRecordDialog()
        }

        bindingExa.recoderPlay.setLimitClickListener {
            // Plays the current recording using the duration stored when it was made.
            handlerRecoderPlay.startPlay(this, recorderFile, recorderDuration)
        }
        return bindingExa.root
    }

    private var isRecord: Boolean = false

    /**
     * The parameter shadows the isRecord field. Tip and record button are always the opposite of
     * the recording row; INVISIBLE keeps their layout space.
     */
    fun setRecodeLayout(isRecord: Boolean) {
        bindingExa.recodeTip.visibility = if (isRecord) View.INVISIBLE else View.VISIBLE
        bindingExa.recodeBtn.visibility = if (isRecord) View.INVISIBLE else View.VISIBLE
        bindingExa.recodeLayout.visibility = if (!isRecord) View.INVISIBLE else View.VISIBLE
    }


    override fun addWorkTypeLayout(): View {
        // Inflated against workTypeLayout for layout params but not attached here; the caller
        // receives the view.
        val videoLayout = layoutInflater.inflate(R.layout.item_sample_video, binding.workTypeLayout, false)
        coverVideo = videoLayout.findViewById(R.id.gsy_video_view)
        //隐藏标题和返回键
        coverVideo.titleTextView.visibility = View.GONE
        coverVideo.backButton.visibility = View.GONE
        //设置全屏按键功能
        coverVideo.fullscreenButton.setOnClickListener {
            coverVideo.startWindowFullscreen(this, false, true)
        }
        // Locks to landscape, turns off automatic full screen by size, and disables touch gestures
        // on the player.
        coverVideo.setLockLand(true)
        coverVideo.setAutoFullWithSize(false)
        //音频焦点冲突时是否释放
        coverVideo.setReleaseWhenLossAudio(false)
        //全屏动画
        coverVideo.setShowFullAnimation(true)
        coverVideo.setIsTouchWiget(false)
        coverVideo.fullscreenButton.visibility = View.GONE
        return videoLayout
    }

    /**
     * Posts the leave message before super handles navigation.
     */
    override fun onNavigationClick() {
        postMessage()
        super.onNavigationClick()
    }

    private var isLeavePosted = false
    /**
     * Offsets 0.4, 0.6 and 0.8 in one swipe post only once, at 0.6; a cancelled swipe clears the
     * flag so the next swipe can post again.
     */
    override fun onSwipeBackLayoutSlide(slideOffset: Float) {
        // Slide callbacks keep coming past half the width; the message is posted once a swipe.
        if (slideOffset > 0.5f && !isLeavePosted) {
            isLeavePosted = true
            postMessage()
        }
    }

    override fun onSwipeBackLayoutCancel() {
        isLeavePosted = false
    }

    /**
     * Message 2303 goes out only while alreadyExamineLl is visible, which this class sets after a
     * successful review.
     */
    private fun postMessage() {
        if (binding.alreadyExamineLl.visibility == View.VISIBLE) {
            EventBus.getDefault().post(BusMessage.create(2303))
        }
    }

    /**
     * Forwards pause to the shared video manager so playback stops with the screen.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    /**
     * Unregistering pairs with the EventBus registration in initView; releaseAllVideos frees the
     * shared player.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        GSYVideoManager.releaseAllVideos()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    lateinit var doneTaskVO: DoneTaskVO
    lateinit var taskReviewVO: TaskReviewVO
    lateinit var coverVideo: SampleCoverVideo
    /**
     * Stays null until a recording that is not too short is made; recorderDuration is set
     * alongside it.
     */
    var recorderFile: File? = null
    var recorderDuration: Int = 0
    lateinit var shareDialog: ShareDialog

    /**
     * Short recordings clear the file and restore the record button. Otherwise duration arrives as
     * text, is parsed with toInt for playback and shown with an S suffix, so "12" gives 12 and
     * "12S".
     */
    private fun showRecordDialog() {
        RecorderDialog.Builder.with(this)
            .listener { dialog, file, fileName, duration, isShort ->
                if (isShort) {
                    makeToast("录音时间过短请重新录音")
                    recorderFile = null
                    isRecord = false
                    setRecodeLayout(isRecord)
                } else {
                    recorderFile = file
                    recorderDuration = duration.toInt()
                    isRecord = true
                    setRecodeLayout(isRecord)
                    bindingExa.recodeTime.text = duration + "S"
                }
                dialog.dismiss()
            }
            .errorListener { dialog, _, _, msg ->
                makeToast(msg)
                dialog.dismiss()
            }
            .build()
            .show()
    }


}
