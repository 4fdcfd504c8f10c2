package com.garvito.teacher.ui.publish.wear_ear

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvito.teacher.R
import com.garvito.teacher.adapter.WorkTypeContentVo
import com.garvito.teacher.utils.Constant
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.orhanobut.logger.Logger

/**
 * 听说资料-第三项 选择课时
 */
class ClassHourFragment : WearEarBaseFragment(), OnPublishWorkBtnClickListener {

    companion object {
        /**
         * Packs both value objects into the fragment arguments under the two bundle keys; initView
         * reads them back, so a fragment built any other way never sets materialUnitVO or
         * workContentVo.
         */
        fun newInstance(
            materialUnitVO: MaterialUnitVO,
            workContentVo: WorkTypeContentVo
        ) =
            ClassHourFragment().apply {
                arguments = bundleOf(
                    Constant.BUNDLE_KEY_PUBLISH_WORK_CONTENT_DATA to workContentVo,
                    Constant.BUNDLE_KEY_PUBLISH_WORK_SECOND_SELECT_DATA to materialUnitVO,
                )
            }
    }

    /**
     * Assigned only inside initView's arguments block; if arguments are null, reading
     * materialUnitVO.lessonList below throws an uninitialized-property error.
     */
    lateinit var materialUnitVO: MaterialUnitVO
    lateinit var workContentVo: WorkTypeContentVo

    /**
     * With a limit of 1, once any lesson is checked, tapping another lesson name does nothing
     * until the user clears the current one with its delete icon.
     */
    private val selectSumNum = 1 //某些作业只能选择一个资料
    val wearEarVM by activityViewModels<WearEarViewModel>()
    var isSelect: Boolean = false

    override fun initView(view: RecyclerView) {
        view.layoutManager = LinearLayoutManager(context)

        (activity!!.let { (it as WearEarActivity).binding.publishBtn }.apply {
            visibility = View.VISIBLE
            //点击响应在WearEarActivity中
        })

        //获取第二级页面索引和内容数据
        arguments?.let {
            materialUnitVO =
                it.getSerializable(Constant.BUNDLE_KEY_PUBLISH_WORK_SECOND_SELECT_DATA) as MaterialUnitVO
            workContentVo = it.getSerializable(Constant.BUNDLE_KEY_PUBLISH_WORK_CONTENT_DATA) as
                    WorkTypeContentVo
            workContentVo.unitId = materialUnitVO.id.toString()
            // The title grows in two steps: unit name here, lesson name at publish, e.g.
            // "Listening" becomes "Listening-Unit 1-Lesson 2".
            workContentVo.title += "-${materialUnitVO.name}"
            setHeader(materialUnitVO.name ?: "")
        }

        view.adapter = adapter
        adapter.setNewInstance(materialUnitVO.lessonList)

        //子View点击,非子个体item点击
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val materialLessonVO = adapter.data[position] as MaterialLessonVO
            when (view.id) {
                R.id.class_hour_name -> {
                    val tmpFilterList =
                        dataFilter()
                    // Blocks a new selection once the number of checked lessons equals the limit.
                    if (tmpFilterList.isNotEmpty() && tmpFilterList.size == selectSumNum) {
                        return@setOnItemChildClickListener
                    }
                    if (!materialLessonVO.check) {
                        materialLessonVO.check = true
                    }
                }
                R.id.icon_del -> {
                    if (materialLessonVO.check) {
                        materialLessonVO.check = false
                    }
                }
            }
            // Rebinds the row so convert updates the delete icon and background to match the new
            // check state.
            adapter.notifyItemChanged(position)
        }

        wearEarVM.alreadySelect.observe(this, {
            // Values 3 and 0 are the ones this fragment writes in onHiddenChanged; any other value
            // makes isSelect false.
            isSelect = it == 3 || it == 0
        })
    }

    /**
     * Runs when the fragment is shown again and resets every lesson to unchecked, so no selection
     * carries over.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            return
        }
        Logger.t("onHiddenChanged").d("ClassHourFragment--onVisibleToUser-hidden=$hidden")

        //清除选择,
        adapter.data.forEach {
            it.check = false
        }
        adapter.notifyDataSetChanged()
        Logger.t("onInvisibleToUser").d("ClassHourFragment--onInvisibleToUser")
        // Every item was just unchecked, so dataFilter() is empty here and this writes 0.
        wearEarVM.alreadySelect.value = if (dataFilter()
                .isNotEmpty()
        )  3 else 0
    }

    private val adapter = MaterialBookAdapter()

    class MaterialBookAdapter :
        BaseQuickAdapter<MaterialLessonVO, BaseViewHolder>(R.layout.item_class_hour_layout) {

        init {
            // Registers the name and delete views so their taps reach the child click listener in
            // initView.
            addChildClickViewIds(R.id.class_hour_name, R.id.icon_del)
        }

        override fun convert(holder: BaseViewHolder, item: MaterialLessonVO) {
            // The delete icon is visible only on checked items, and checked names get the rounded
            // highlight instead of a white background.
            holder.setText(R.id.class_hour_name, item.name)
                .setGone(R.id.icon_del, !item.check)

            holder.setBackgroundResource(
                R.id.class_hour_name,
                if (item.check) R.drawable.editor_content_corners8 else R.color.white
            )
        }

    }

    /**
     * Returns the checked lessons in list order; an empty list means nothing is selected.
     */
    private fun dataFilter() = adapter.data.filter { it.check }

    override fun onPublishWorkBtnClick(v: View, activity: WearEarActivity) {
        //将结果回传
        val tmpFiledList = dataFilter()
        if (tmpFiledList.isNotEmpty()) {
            // Only the first checked lesson is used; with the limit of 1, it is the only one.
            tmpFiledList[0].also {
                workContentVo.lessonId = it.id.toString()
                workContentVo.title += "-${it.name}"
            }

            // Hands the updated workContentVo back to the caller under
            // INTENT_KEY_SELECT_WORK_DONE_DATA before closing the activity.
            activity.setResult(
                Activity.RESULT_OK,
                Intent().also { it.putExtra(Constant.INTENT_KEY_SELECT_WORK_DONE_DATA, workContentVo) })
            activity.finish()
        } else {
            // With no lesson checked, the activity stays open and only a toast is shown.
            makeToast(R.string.please_select_home_work)
        }
    }

    override fun onPopBackStack() {
        (activity!!.let { (it as WearEarActivity).binding.publishBtn }.apply {
            // Hides the shared publish button again when this page is popped off the back stack.
            visibility = View.GONE
            //点击响应在WearEarActivity中
        })
    }


}
