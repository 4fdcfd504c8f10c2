/*
 * Choosing screen for listening-speaking works: it lists the material's units, and tapping one
 * stacks a ClassHourFragment for that unit in the container. The activity's publish button is
 * passed to whichever fragment is on top, if it implements OnPublishWorkBtnClickListener, so the
 * fragment decides what confirming means. WearEarViewModel builds the units request once and also
 * holds alreadySelect for the fragments to share.
 */
package com.garvito.teacher.ui.publish.wear_ear

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvito.teacher.R
import com.garvito.teacher.adapter.WorkTypeContentVo
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.data.AppDataManager
import com.garvito.teacher.databinding.ActivityWearEarBinding
import com.garvito.teacher.net.Result
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.utils.setLimitClickListener
import com.garvito.teacher.viewmodel.ViewModelFactory
import javax.inject.Inject

/**
 * Choosing a listening-speaking lesson (works of type 0): the material's units; a unit opens its
 * lessons (ClassHourFragment), whose choice the publish button returns.
 */
class WearEarActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val wearEarVM by viewModels<WearEarViewModel> { viewModelFactory }
    val binding: ActivityWearEarBinding by binding(R.layout.activity_wear_ear)
    val unitAdapter = UnitAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar(binding.toolbar)
        val content = intent.getSerializableExtra(Constant.BUNDLE_KEY_PUBLISH_WORK_CONTENT_DATA) as WorkTypeContentVo
        binding.toolbar.title = content.title
        binding.unitList.adapter = unitAdapter
        unitAdapter.setOnItemClickListener { _, _, position ->
            supportFragmentManager.beginTransaction()
                .add(R.id.container, ClassHourFragment.newInstance(unitAdapter.data[position], content.copy()))
                .addToBackStack(null).commit()
        }
        // With no listener fragment on top, e.g. only the unit list showing, the click does
        // nothing.
        binding.publishBtn.setLimitClickListener {
            (supportFragmentManager.findFragmentById(R.id.container) as? OnPublishWorkBtnClickListener)
                ?.onPublishWorkBtnClick(it, this)
        }
        wearEarVM.units.observe(this) {
            roughHandle(it)
            if (it is Result.Success) unitAdapter.setNewInstance(it.data.toMutableList())
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container) as? WearEarBaseFragment
            ?: return super.onBackPressed()
        fragment.onPopBackStack()
        supportFragmentManager.popBackStack()
    }

    class UnitAdapter : BaseQuickAdapter<MaterialUnitVO, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: BaseViewHolder, item: MaterialUnitVO) {
            holder.setText(android.R.id.text1, item.name)
        }
    }
}

class WearEarViewModel(dataManager: AppDataManager) : ViewModel() {
    /**
     * Built once with the ViewModel, so a recreated activity observes the same LiveData instead of
     * starting another request.
     */
    val units = dataManager.request { materialUnits() }

    /** ClassHourFragment's choice: 3 while a lesson is ticked, else 0. */
    val alreadySelect = MutableLiveData<Int>()
}
