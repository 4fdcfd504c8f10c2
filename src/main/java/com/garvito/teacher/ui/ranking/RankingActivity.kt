/*
 * Shows a class's rankings in five tabs. Picking a tab stores its index in type and passes it to
 * RankListVM, whose rankListResp results fill a three-slot podium header and a RecyclerView
 * adapter. In normal mode the header holds the first three entries and the list starts at the
 * fourth. On the last tab, an edit mode reached through a MotionLayout transition lists every
 * entry with up, down and replace buttons. dataList and isEditState are shared by the observer,
 * the tab listener and the animation methods, and together decide which rows and item types the
 * adapter gets.
 */
package com.garvito.teacher.ui.ranking

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.garvito.teacher.R
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.databinding.ActivityRankingSubBinding
import com.garvito.teacher.model.ClassRankVO
import com.garvito.teacher.net.Result
import com.garvito.teacher.utils.CLICK_LIMIT_MILLISECONDS
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.utils.RateLimiter
import com.garvito.teacher.utils.TchStatusBarUtil
import com.garvito.teacher.utils.obColor
import com.garvito.teacher.utils.setImgUrl
import com.garvito.teacher.utils.setLimitClickListener
import com.garvito.teacher.viewmodel.ViewModelFactory
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.tablayout.listener.OnTabSelectListener
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * 排行榜
 */
class RankingActivity: BaseActivity(){

    /**
     * Supplies rankListVM. viewModels reads it lazily on first access, so it has to be set before
     * onCreate first touches rankListVM.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Request codes passed to AddReplaceActivity.startResult. onActivityResult matches either one
     * to reload the current tab.
     */
    val ADD_STUDENT_CODE = 1010
    val REPLACE_STUDENT_CODE = 1013

    private val rankListVM: RankListVM by viewModels { viewModelFactory }
    val binding: ActivityRankingSubBinding by binding(R.layout.activity_ranking_sub)

    override fun setStatuBar() {
        TchStatusBarUtil.setTranslucent(this, 0)
    }


    /**
     * Each label's index is the type value. Index 4, the last tab, is the only one that shows the
     * edit toggle and the add button.
     */
    val titles = arrayOf("提交榜","积极榜","评分榜","勋章榜","光荣榜")
    val rankListAdapter = RankListAdapter()
    /**
     * Index of the selected tab, from 0 to 4. It controls result formatting in the header and
     * adapter, and it is re-sent to rankListVM on every reload.
     */
    var type = 0

    /**
     * Throttles by view id rather than by row, so all up buttons share one window, as do all down
     * buttons and all replace buttons.
     */
    val rateLimiter = RateLimiter<Int>(CLICK_LIMIT_MILLISECONDS, TimeUnit.MILLISECONDS)

    /**
     * Read once from the Intent built by start.
     */
    val classId by lazy { intent.getStringExtra(Constant.INTENT_KEY_CLASS_ID).toString() }
    /**
     * Last successful list, top three included, or null after an error. The animation methods
     * rebuild the adapter from it, and the last tab uses its size to show or hide the add button.
     */
    var dataList: List<ClassRankVO>? = null


    companion object {
        /**
         * Puts classId in the Intent extra that the lazy classId property reads back.
         */
        @JvmStatic
        fun start(context: Context, classId: String) {
            context.startActivity(Intent(context, RankingActivity::class.java).putExtra(Constant.INTENT_KEY_CLASS_ID, classId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // classId goes to the view model before any type assignment, because assigning type is the
        // step this screen uses to request data.
        rankListVM.classId = classId

        initToolBar(binding.toolbar)

        binding.segmentTab.setTabData(titles)
        binding.segmentTab.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {

                // The activity keeps its own copy of the tab index for formatting, and hands the
                // same value to the view model to load that tab.
                type = position
                rankListVM.type = position

                // On the last tab, isEditState is cleared directly without running the reverse
                // transition, and the edit toggle is shown.
                if(position == 4){
                    isEditState = false
                    binding.cancleBtn.visibility = View.INVISIBLE
                    binding.listEdit.visibility = View.VISIBLE
                }else{
                    // Leaving the last tab while editing runs playDownAnim, so the MotionLayout
                    // goes back and the rows return to ITEM_NOR.
                    if(isEditState){
                        playDownAnim()
                    }

                    binding.confirmBt.visibility = View.GONE
                    binding.cancleBtn.visibility = View.INVISIBLE
                    binding.listEdit.visibility = View.INVISIBLE
                }
            }
            override fun onTabReselect(position: Int) {

            }
        })

        // The add button starts hidden. Only a successful response on tab 4 can show it.
        binding.confirmBt.visibility = View.GONE


        binding.recycleView.adapter = rankListAdapter
        // Retry shows loading and re-sends the current type to request the list again.
        loadViewHelper.setOnTryAgainListener {
            loadViewHelper.showLoading()
            rankListVM.type = type
        }

        // loadViewHelper's root becomes the adapter's empty view, so the loading, empty and error
        // states render inside the list area.
        loadViewHelper.showLoading()
        rankListAdapter.setEmptyView(loadViewHelper.rootView())

        rankListVM.type = type
        rankListVM.rankListResp
                .observe(this, Observer { result ->
                    when (result) {
                        is Result.Success<List<ClassRankVO>?> -> {
                            // The header always gets the full list and picks its own top three. An
                            // empty list clears every slot.
                            setHeaderData(result.data ?: emptyList())
                            dataList = result.data
                            result.data?.let {

                                if (it.isNotEmpty()) {
                                    rankListAdapter.dataType = type
                                    // Edit mode lists every entry, the top three included, so any
                                    // rank can be moved or replaced.
                                    if (isEditState) {
                                        it.forEach {
                                            it.itemType = RankListAdapter.ITEM_EDITOR
                                        }

                                        rankListAdapter.setNewInstance(it.toMutableList())
                                        if(result.data  == null){
                                            rankListAdapter.setNewInstance(null)
                                            rankListAdapter.removeEmptyView()
                                        }else if(result.data!!.isEmpty()){
                                            rankListAdapter.setNewInstance(null)
                                            rankListAdapter.removeEmptyView()
                                        }
                                    } else {
                                        it.forEach {
                                            it.itemType = RankListAdapter.ITEM_NOR
                                        }
                                        // The top three are already in the header, so only entries
                                        // from index 3 go to the list. With 7 entries the rows
                                        // show ranks 4 to 7. With 3 or fewer the list is emptied
                                        // and the empty view is removed, so no empty message
                                        // appears under a filled header.
                                        if (it.size > 3 ) {
                                            val subList = it.subList(3, it.size)
                                            rankListAdapter.setNewInstance(subList.toMutableList())
                                        }else{
                                            rankListAdapter.setNewInstance(null)
                                            rankListAdapter.removeEmptyView()
                                        }
                                    }
                                }else{
                                    // An empty list or null data clears the rows and shows the
                                    // no-student message in the empty view.
                                    rankListAdapter.setNewInstance(null)
                                    loadViewHelper.showEmptyView("暂无学员信息~")
                                }
                            }?:run {
                                rankListAdapter.setNewInstance(null)
                                loadViewHelper.showEmptyView("暂无学员信息~")
                            }

                            // the add button is hidden once the list holds five students
                            if (type == 4) {
                                binding.confirmBt.visibility = if (dataList == null) View.VISIBLE else if (dataList!!.size == 5) View.GONE else View.VISIBLE
                            }
                        }

                        is Result.Error -> {
                            // The previous tab's header and rows go, so the error shows in their place.
                            setHeaderData(emptyList())
                            dataList = null
                            rankListAdapter.setNewInstance(null)
                            loadViewHelper.showEmptyView(result.msg.toString())
                        }

                        else -> {
                            // A success with three or fewer entries removed the empty view, so it
                            // is put back before the loading state is shown.
                            if(!rankListAdapter.hasEmptyView()) {
                                rankListAdapter.setEmptyView(loadViewHelper.rootView())
                            }
                            loadViewHelper.showLoading()
                        }
                    }
                })

        binding.cancleBtn.setLimitClickListener {
            setEditInvisible(false)
            playDownAnim()
        }
        binding.listEdit.setLimitClickListener {
            setEditInvisible(true)
            playUpAnim()
        }

        binding.confirmBt.setLimitClickListener {
            AddReplaceActivity.startResult(this , true , classId , null , ADD_STUDENT_CODE)
        }


        // Only the three child ids registered in the adapter's init reach this listener. position
        // indexes the adapter's current data, which is the full list only in edit mode.
        rankListAdapter.setOnItemChildClickListener { _, view, position ->
            val vo = rankListAdapter.data[position]
            when(view.id){
                R.id.up_move_bt ->{

                    // The top row cannot move up, which matches the grey button convert draws for
                    // it.
                    if(position == 0) return@setOnItemChildClickListener
                    if (rateLimiter.shouldFetch(view.id)) {
                        // Each tap observes a fresh LiveData from the view model. Success re-sends
                        // type so the list reloads in its new order, an error shows a toast, and
                        // any other state shows the loading dialog.
                        rankListVM.upStudentMedalRank(vo.id ?: "").observe(this , Observer {
                            when(it){
                                is Result.Success->{
                                    rankListVM.type = type
                                    dismissLoadingDialog()
                                }

                                is Result.Error->{
                                    makeToast(it.msg)
                                    dismissLoadingDialog()
                                }


                                else->showLoadingDialog()
                            }

                        })
                    }
                }

                R.id.down_move_bt ->{

                    // The bottom row cannot move down, which matches the grey down button drawn
                    // when index equals data.size.
                    if(position == rankListAdapter.data.size - 1 ) return@setOnItemChildClickListener
                    if (rateLimiter.shouldFetch(view.id)) {
                        rankListVM.downStudentMedalRank(vo.id ?: "").observe(this , Observer {
                            when(it){
                                is Result.Success->{
                                    rankListVM.type = type
                                    dismissLoadingDialog()
                                }

                                is Result.Error->{
                                    makeToast(it.msg)
                                    dismissLoadingDialog()
                                }


                                else->showLoadingDialog()
                            }

                        })
                    }

                }

                R.id.replace_bt ->{

                    // Opens AddReplaceActivity in replace mode for this row's id. The result comes
                    // back under REPLACE_STUDENT_CODE.
                    if (rateLimiter.shouldFetch(view.id)) {
                        AddReplaceActivity.startResult(this , false , classId , vo.id, REPLACE_STUDENT_CODE)
                    }
                }
            }
        }
    }


    /**
     * True while edit mode is on. The observer reads it to choose item types, and the tab listener
     * reads it to decide whether to animate back.
     */
    var isEditState = false
    private fun playUpAnim() {
        isEditState = true

        // Runs the start-to-end transition that opens the edit layout. playDownAnim uses a
        // separate end-to-back transition to close it.
        binding.motionLayout.setTransition(R.id.start, R.id.end)
        binding.motionLayout.transitionToEnd()

        // itemType is written onto the shared ClassRankVO objects, so dataList and the adapter
        // rows carry the same type. The full list is handed over, because edit rows include the
        // top three.
        dataList?.let {
            it.forEach {
                it.itemType = RankListAdapter.ITEM_EDITOR
            }
            rankListAdapter.setNewInstance(it.toMutableList())
            rankListAdapter.notifyDataSetChanged()
        }
    }

    fun playDownAnim() {
        isEditState = false
        binding.motionLayout.setTransition(R.id.end, R.id.back)
        binding.motionLayout.transitionToEnd()

        // Restores normal rows from dataList and again skips the first three, the same rule the
        // observer uses. With 2 entries the list is emptied and the empty view removed.
        dataList?.let {
            it.forEach {
                it.itemType = RankListAdapter.ITEM_NOR
            }
            if (it.size > 3) {
                val subList = it.subList(3, it.size)
                rankListAdapter.setNewInstance(subList.toMutableList())
            }else{
                rankListAdapter.setNewInstance(null)
                rankListAdapter.removeEmptyView()
            }
            rankListAdapter.notifyDataSetChanged()
        }

    }

    /**
     * isVisible true means edit mode is on, with cancel shown and the edit toggle hidden. The
     * click handlers call this before the animation methods, which set isEditState to the same
     * value.
     */
    fun setEditInvisible(isVisible: Boolean) {
        isEditState = isVisible
        binding.cancleBtn.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        binding.listEdit.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Holds up to the first three entries of the list last passed to setHeaderData.
     */
    var listHeader: List<ClassRankVO>? = null

    @SuppressLint("SetTextI18n")
    private fun setHeaderData(list: List<ClassRankVO>) {

        // A list of 2 keeps both entries. A list of 10 keeps indices 0 to 2.
        listHeader = if (list.size < 3) {
            list
        } else {
            list.subList(0, 3)
        }

        // Names are cleared first, so a slot left over from a tab with more entries shows nothing.
        binding.nameFirst.text = ""
        binding.nameSecond.text = ""
        binding.nameThird.text = ""

        // Slot n is visible only when the list has more than n entries. With two entries, the
        // third avatar, tip and hat stay hidden.
        binding.headerImg.visibility = if (list.size > 0) View.VISIBLE else View.INVISIBLE
        binding.headerImg1.visibility = if (list.size > 1) View.VISIBLE else View.INVISIBLE
        binding.headerImg2.visibility = if (list.size > 2) View.VISIBLE else View.INVISIBLE

        binding.tipsFirst.visibility = if (list.size > 0) View.VISIBLE else View.INVISIBLE
        binding.tipsSecond.visibility = if (list.size > 1) View.VISIBLE else View.INVISIBLE
        binding.tipsThird.visibility = if (list.size > 2) View.VISIBLE else View.INVISIBLE

        binding.headerImgHat.visibility = if (list.size > 0) View.VISIBLE else View.INVISIBLE
        binding.headerImg1Hat.visibility = if (list.size > 1) View.VISIBLE else View.INVISIBLE
        binding.headerImg2Hat.visibility = if (list.size > 2) View.VISIBLE else View.INVISIBLE

        if (list.size > 0) {
            binding.headerImg.setImgUrl(list[0].headPortrait)
            binding.nameFirst.text = list[0].name
            // Types 0 and 1 append min to the result. For type 4 the tip is hidden again, even
            // though the earlier visibility lines made it visible.
            binding.tipsFirst.text = if(type < 2) "${list[0].result}min" else list[0].result.toString()
            binding.tipsFirst.visibility = if(type>3) View.INVISIBLE else View.VISIBLE
        }

        if (list.size > 1) {
            binding.headerImg1.setImgUrl(list[1].headPortrait)
            binding.nameSecond.text = list[1].name
            binding.tipsSecond.text = if(type < 2) "${list[1].result}min" else list[1].result.toString()
            binding.tipsSecond.visibility = if(type>3) View.INVISIBLE else View.VISIBLE
        }

        if (list.size > 2) {
            binding.headerImg2.setImgUrl(list[2].headPortrait)
            binding.nameThird.text = list[2].name
            binding.tipsThird.text = if(type < 2) "${list[2].result}min" else list[2].result.toString()
            binding.tipsThird.visibility = if(type>3) View.INVISIBLE else View.VISIBLE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either request code triggers a reload, whatever the resultCode.
        if(requestCode == ADD_STUDENT_CODE || requestCode == REPLACE_STUDENT_CODE){
            rankListVM.type = type
        }
    }

    /**
     * Chooses the row layout from each item's itemType. The activity sets ITEM_NOR or ITEM_EDITOR
     * on the items before handing them over.
     */
    class RankListAdapter : BaseMultiItemQuickAdapter<ClassRankVO, BaseViewHolder>() {

        init {
            addItemType(ITEM_NOR, R.layout.item_rank_list_layout)
            addItemType(ITEM_EDITOR, R.layout.item_rank_editor_list_layout)
            addChildClickViewIds(R.id.up_move_bt, R.id.down_move_bt, R.id.replace_bt)
        }

        /**
         * Copy of the activity's type, set on each non-empty success. It selects the colour,
         * suffix and result format of normal rows.
         */
        var dataType = 0

        override fun convert(holder: BaseViewHolder, item: ClassRankVO) {

            when (item.itemType) {
                ITEM_NOR -> {

                    // the first three are shown in the header, so the list starts at rank 4
                    val index = holder.layoutPosition + 4
                    holder.getView<ImageView>(R.id.header_img).setImgUrl(item.headPortrait)
                    // Black stays only for dataType values outside 0 to 4. Type 2 also gets a
                    // suffix label beside the value.
                    var color: Int = R.color.black
                    var suffix = ""

                    when(dataType){
                        0 -> color = R.color.colorAccent
                        1 -> color = R.color.color_commit
                        2 -> { color = R.color.color_uncommit; suffix = "累计学习" }
                        3, 4-> color = R.color.color_uncommit
                    }
                    val obColor = ContextCompat.getColor(context, color)
                    // Types 0 and 1 show the result with a space and min, other types show the raw
                    // value, and type 4 hides the value view.
                    holder
                            .setText(R.id.order_tip, "$index")
                            .setText(R.id.right_tip_tv, suffix)
                            .setText(R.id.student_name, item.name.toString())
                            .setText(R.id.right_tv, if (dataType < 2) "${item.result} min" else item.result.toString())
                            .setTextColor(R.id.right_tv, obColor)
                            .setGone(R.id.right_tv, dataType == 4)

                }

                ITEM_EDITOR -> {
                    // Edit rows hold the full list, so the rank is position plus 1.
                    val index = holder.layoutPosition + 1
                    holder.getView<ImageView>(R.id.header_img).setImgUrl(item.headPortrait)

                    // The first row's up button and the last row's down button get the grey colour
                    // and up_unmove_bt_bg. With five rows, row 1's up and row 5's down are drawn
                    // that way, and the others use the wrong and right colours.
                    holder.setText(R.id.order_tip, "$index")
                            .setText(R.id.student_name, item.name.toString())
                            .setTextColor(R.id.up_move_bt, context.obColor(if(index == 1) R.color.gray_99 else R.color.wrong))
                            .setBackgroundResource(R.id.up_move_bt, if(index == 1) R.drawable.up_unmove_bt_bg else R.drawable.up_move_bt_bg)
                            .setTextColor(R.id.down_move_bt, context.obColor(if(index == data.size) R.color.gray_99 else R.color.right))
                            .setBackgroundResource(R.id.down_move_bt, if(index == data.size) R.drawable.up_unmove_bt_bg else R.drawable.down_move_bt_bg)
                }
            }

        }

        /**
         * View types registered in init. Writing one into ClassRankVO.itemType picks which layout
         * convert fills.
         */
        companion object{
            val ITEM_NOR = 100
            val ITEM_EDITOR = 101
        }

    }

}
