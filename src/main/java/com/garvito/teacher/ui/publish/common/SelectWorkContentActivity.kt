/*
 * Choosing screen for book-lesson works: it reads the work type and title from the intent, loads
 * that type's book units through PublishWorkViewModel and lists them. Tapping a unit stacks a
 * SelectClassHourFragment over the list in the container, given that unit and its own copy of the
 * content, and back pops it off the stack.
 */
package com.garvito.teacher.ui.publish.common

import android.os.Bundle
import androidx.activity.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvito.teacher.R
import com.garvito.teacher.adapter.WorkTypeContentVo
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.databinding.ActivityWearEarBinding
import com.garvito.teacher.net.Result
import com.garvito.teacher.ui.publish_work.PublishWorkViewModel
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.viewmodel.ViewModelFactory
import javax.inject.Inject

/**
 * Choosing a book lesson (works of types 1-4), laid out as WearEarActivity: the book's units; a
 * unit opens its lessons (SelectClassHourFragment), which returns the choice.
 */
class SelectWorkContentActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val viewModel by viewModels<PublishWorkViewModel> { viewModelFactory }
    val binding: ActivityWearEarBinding by binding(R.layout.activity_wear_ear)
    val unitAdapter = UnitAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar(binding.toolbar)
        // Cast without a null check: whoever starts this screen must put a WorkTypeContentVo under
        // this key.
        val content = intent.getSerializableExtra(Constant.BUNDLE_KEY_PUBLISH_WORK_CONTENT_DATA) as WorkTypeContentVo
        binding.toolbar.title = content.title
        binding.unitList.adapter = unitAdapter
        unitAdapter.setOnItemClickListener { _, _, position ->
            supportFragmentManager.beginTransaction()
                .add(R.id.container, SelectClassHourFragment.newInstance(unitAdapter.data[position], content.copy()))
                .addToBackStack(null).commit()
        }
        // bookUnits starts a new request on every call, so a recreated activity fetches the units
        // again.
        viewModel.bookUnits(content.type).observe(this) {
            roughHandle(it)
            if (it is Result.Success) unitAdapter.setNewInstance(it.data.toMutableList())
        }
    }

    class UnitAdapter : BaseQuickAdapter<BookUnitVO, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: BaseViewHolder, item: BookUnitVO) {
            holder.setText(android.R.id.text1, item.name)
        }
    }
}
