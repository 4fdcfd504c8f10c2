/*
 * Shows one assigned task's receivers to a teacher and routes each receiver to a review screen, an
 * urge request or a redo screen. The launching TaskReviewVO arrives as an intent extra; onCreate
 * wires the list, observes WorkContentViewModel.workContent and asks for it by calling setWorkId.
 * Each reload replaces taskReviewVO, the bound header and the adapter's rows. Row taps, child taps
 * and swipe-menu taps all store the row in clickItem, and a later WorkExaBus event updates that
 * same row's state in place. The activity is registered on the default EventBus from onCreate
 * until onDestroy.
 */
package com.garvito.teacher.ui.work_content

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.garvito.teacher.R
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.databinding.ActivityWorkContentBinding
import com.garvito.teacher.di.annotation.getWorkTypeStr
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.model.TaskReviewVO
import com.garvito.teacher.model.base.WorkExaBus
import com.garvito.teacher.net.Result
import com.garvito.teacher.ui.App
import com.garvito.teacher.ui.examine.WorkNode
import com.garvito.teacher.ui.examine.spanBlack
import com.garvito.teacher.ui.work_detail.BackRedoActivity
import com.garvito.teacher.ui.work_detail.boring_dubbing.BoringDubbingDetailActivity
import com.garvito.teacher.ui.work_detail.intrudes.IntrudesDetailActivity
import com.garvito.teacher.ui.work_detail.material.MaterialReadDetailActivity
import com.garvito.teacher.ui.work_detail.wear_ear.WearEarExamineActivity
import com.garvito.teacher.ui.work_detail.word_dictate.WordDictateActivity
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.utils.dp2px
import com.garvito.teacher.utils.setLimitClickListener
import com.garvito.teacher.viewmodel.ViewModelFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkContentActivity : BaseActivity() {

    companion object {
        /**
         * Puts the TaskReviewVO under INTENT_KEY_WORK_CONTENT_DATA, the same key onCreate reads
         * back with getSerializableExtra.
         */
        fun start(activity: Context, trVo: TaskReviewVO) {
            val intent = Intent(activity, WorkContentActivity::class.java)
            intent.putExtra(Constant.INTENT_KEY_WORK_CONTENT_DATA, trVo)
            activity.startActivity(intent)
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val workContentViewModel by viewModels<WorkContentViewModel> { viewModelFactory }
    lateinit var binding: ActivityWorkContentBinding

    /**
     * Starts as the intent's copy and is replaced by each successful workContent result, so the
     * toolbar type, counts and ids always come from the latest load.
     */
    lateinit var taskReviewVO: TaskReviewVO
    /**
     * Last row the user touched by tap, child tap or swipe menu; onEventBusSub changes the state
     * of this row, so it must be set before any review screen reports back.
     */
    lateinit var clickItem: TaskReceiverVO
    private var workNode: WorkNode? = null
    lateinit var adapter: CommitWorkAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens first so that events posted while this screen is alive reach
        // onEventBusSub; onDestroy removes it.
        EventBus.getDefault().register(this)
        binding = setActivity(R.layout.activity_work_content)
        initToolBar(binding.toolbar)
        // Requires the extra put in by start; without it the cast fails.
        taskReviewVO = intent.getSerializableExtra(Constant.INTENT_KEY_WORK_CONTENT_DATA) as TaskReviewVO
        // The type string is parsed as an index into the names list, for example type "2" selects
        // element 2; a null type throws here.
        binding.toolbar.title = getWorkTypeStr()[taskReviewVO.type!!.toInt()]
        // initView must run before onObserver and requestList so the adapter exists when the first
        // result is delivered.
        initView()
        onObserver()
        requestList()
        binding.trVo = taskReviewVO
        setCommitNum()

    }

    /**
     * Loading is triggered only through setWorkId; its result arrives through the workContent
     * observer set up in onObserver, not as a return value.
     */
    internal fun requestList() {
        workContentViewModel.setWorkId(taskReviewVO.id!!.toLong())
    }

    /**
     * Shows submitted over total, with nulls counted as zero: submitCount 12 and studentCount 30
     * give "12/30", both null give "0/0".
     */
    private fun setCommitNum() {
        val span = spanBlack(
            "${taskReviewVO.submitCount ?: 0}/${taskReviewVO.studentCount ?: 0}",
            1.1f,
            ContextCompat.getColor(this, R.color.black)
        )
        binding.commitNum.text = span
    }

    private fun initView() {
        binding.swipeRecyclerView.setSwipeMenuCreator(menuCreator)
        binding.swipeRecyclerView.setOnItemMenuClickListener(itemMenuClickListener)
        adapter = CommitWorkAdapter()
        binding.swipeRecyclerView.adapter = adapter
        adapter.run {
            setOnItemClickListener(onItemClickListener)
            setOnItemChildClickListener(onItemChildClickListener)
        }

        // Sends the urge request for the whole task; a success reloads the list, and every result,
        // success or not, is passed to roughHandle.
        binding.urgeBt.setLimitClickListener {
            workContentViewModel.onKeyUrge(taskReviewVO.id!!.toLong()).observe(this) {
                if (it is Result.Success) {
                    requestList()
                }
                roughHandle(it)
            }
        }

        // Same flow as urge, but for the examine request on the whole task.
        binding.examineBt.setLimitClickListener {
            workContentViewModel.onKeyExamine(taskReviewVO.id!!.toLong()).observe(this) {
                if (it is Result.Success) {
                    requestList()
                }
                roughHandle(it)
            }
        }
    }

    private fun onObserver() {
        workContentViewModel.workContent.observe(this) {
            when (it) {
                is Result.Success -> {
                    // Only a non-null value from handleResponse updates the screen; a null leaves
                    // the previous header and rows as they were.
                    val vo = handleResponse(it)
                    if (vo != null) {
                        binding.trVo = vo
                        taskReviewVO = vo
                        setCommitNum()
                        // When receiverList is null the adapter keeps its old rows; otherwise
                        // every receiver is passed through TaskReceiverVO.create before it
                        // replaces the list.
                        vo.receiverList?.run {
                            adapter.setNewInstance(mapListData(this).toMutableList())
                        }
                    }
                }
                is Result.Error -> {
                    // Result kinds other than Success and Error are ignored.
                    makeToast(it.msg)
                }
            }
        }
    }

    private val onItemChildClickListener =
        object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Only the examine_str child of itemType 1 rows acts; taps on other children or
                // other item types do nothing.
                clickItem = adapter.data[position] as TaskReceiverVO
                when (view.id) {
                    R.id.examine_str -> {
                        if (clickItem.itemType == 1) {
                            // State "1" opens the type's review screen normally, while state "3"
                            // opens it with the extra true flag; any other state opens nothing.
                            if (clickItem.state == "1") {
                                when (taskReviewVO.type) {
                                    "0" -> WearEarExamineActivity.start(
                                        this@WorkContentActivity,
                                        clickItem
                                    )
                                    "1" -> BoringDubbingDetailActivity.start(
                                        this@WorkContentActivity,
                                        clickItem
                                    )
                                    "2" -> MaterialReadDetailActivity.start(
                                        this@WorkContentActivity,
                                        clickItem
                                    )
                                    "3" -> WordDictateActivity.start(this@WorkContentActivity, clickItem)
                                    "4" -> IntrudesDetailActivity.start(this@WorkContentActivity, clickItem)
                                }
                            } else if (clickItem.state == "3") {
                                // Types "0" to "4" each map to one detail activity, the same
                                // mapping as in the branch above; an unlisted type opens nothing.
                                when (taskReviewVO.type) {
                                    "0" -> WearEarExamineActivity.start(
                                        this@WorkContentActivity,
                                        clickItem,
                                        true
                                    )
                                    "1" -> BoringDubbingDetailActivity.start(
                                        this@WorkContentActivity,
                                        clickItem,
                                        true
                                    )
                                    "2" -> MaterialReadDetailActivity.start(
                                        this@WorkContentActivity,
                                        clickItem,
                                        true
                                    )
                                    "3" -> WordDictateActivity.start(this@WorkContentActivity, clickItem, true)
                                    "4" -> IntrudesDetailActivity.start(this@WorkContentActivity, clickItem, true)
                                }
                            }
                        }
                    }
                }
            }

        }

    private val onItemClickListener =
        object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A whole-row tap follows the same routing as the examine_str child tap: itemType
                // 1, then state "1" or "3", then the task type.
                clickItem = adapter.data[position] as TaskReceiverVO
                when (clickItem.itemType) {
                    1 -> {
                        if (clickItem.state == "1") {
                            when (taskReviewVO.type) {
                                "0" -> WearEarExamineActivity.start(this@WorkContentActivity, clickItem)
                                "1" -> BoringDubbingDetailActivity.start(this@WorkContentActivity, clickItem)
                                "2" -> MaterialReadDetailActivity.start(this@WorkContentActivity, clickItem)
                                "3" -> WordDictateActivity.start(this@WorkContentActivity, clickItem)
                                "4" -> IntrudesDetailActivity.start(this@WorkContentActivity, clickItem)
                            }
                        } else if (clickItem.state == "3") {
                            when (taskReviewVO.type) {
                                "0" -> WearEarExamineActivity.start(this@WorkContentActivity, clickItem, true)
                                "1" -> BoringDubbingDetailActivity.start(this@WorkContentActivity, clickItem, true)
                                "2" -> MaterialReadDetailActivity.start(this@WorkContentActivity, clickItem, true)
                                "3" -> WordDictateActivity.start(this@WorkContentActivity, clickItem, true)
                                "4" -> IntrudesDetailActivity.start(this@WorkContentActivity, clickItem, true)
                            }
                        }
                    }
                }
            }
        }

    private val menuCreator =
        object : SwipeMenuCreator {
            override fun onCreateMenu(
                leftMenu: SwipeMenu?,
                rightMenu: SwipeMenu,
                position: Int
            ) {
                // 80 dp is converted to pixels for the current screen density before it is used as
                // the menu width.
                val width = 80.dp2px()
                // The library asks for a menu per position; side type 10 adds an urge button, 11 a
                // redo button, and any other value leaves the row without a swipe menu.
                when (adapter.getItem(position)?.itemSideType) {
                    //催促
                    10 -> {
                        val commit = SwipeMenuItem(this@WorkContentActivity)
                            .setBackground(R.color.select_color)
                            .setText(getString(R.string.urge))
                            .setTextColor(ContextCompat.getColor(App.instance, R.color.white))
                            .setWidth(width)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setTextSize(18)
                            .setTextTypeface(Typeface.DEFAULT_BOLD)
                        rightMenu.addMenuItem(commit)
                    }
                    //重做
                    11 -> {
                        // Tasks of type "0" get no redo button, so for them the redo branch in
                        // itemMenuClickListener cannot be reached from a swipe.
                        if (taskReviewVO.type == "0") {
                            return
                        }
                        val commit = SwipeMenuItem(this@WorkContentActivity)
                            .setBackground(R.color.color_repeat)
                            .setText(R.string.redo)
                            .setTextColor(ContextCompat.getColor(App.instance, R.color.white))
                            .setWidth(width)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setTextSize(18)
                            .setTextTypeface(Typeface.DEFAULT_BOLD)
                        rightMenu.addMenuItem(commit)
                    }
                }
            }

        }
    private val itemMenuClickListener =
        OnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge!!.closeMenu()
            // adapterPosition refers to the same adapter rows the menu was built for, so the side
            // type read here matches the button shown.
            clickItem = adapter.getItem(adapterPosition)
            when (clickItem.itemSideType) {
                //催促
                10 -> {
                    // Urges one receiver by that receiver's own id, unlike urgeBt, which uses the
                    // task id; the result goes straight to roughHandle and the list is not
                    // reloaded.
                    workContentViewModel.setTaskId(clickItem.id!!.toLong()).observe(this) {
                        roughHandle(it)
                    }
                }
                //重做
                11 -> {
                    // Passes both the receiver and the task to the redo screen, with request code
                    // 1003.
                    BackRedoActivity.startForResult(
                        this,
                        clickItem,
                        taskReviewVO,
                        1003
                    )
                }
            }
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusSub(workExaBus: WorkExaBus?) {
        workExaBus?.run {
            val data = adapter.data
            // The row is found by equality with clickItem so that only that row is redrawn after
            // its state changes.
            val index = data.indexOf(clickItem)
            when (type) {
                // exa marks the row as state "3", so later taps open the review screen with the
                // true flag; redo marks it "2", a state neither tap listener acts on.
                WorkExaBus.exa -> {
                    clickItem.state = "3"
                }
                WorkExaBus.redo -> {
                    clickItem.state = "2"
                }
            }
            // Redraws just the changed row instead of reloading the whole list from the view
            // model.
            adapter.notifyItemChanged(index)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }


    private fun mapListData(list: List<TaskReceiverVO>): List<TaskReceiverVO> {
        return list.map {
            TaskReceiverVO.create(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checking registration first keeps unregister from running on an activity that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


}
