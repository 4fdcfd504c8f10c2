/*
 * Publishing screen: the user picks a work type, a chooser activity returns the chosen lesson as a
 * WorkTypeContentVo, and only then are the receiver classes loaded and shown. content holds the
 * chosen work and receiverAdapter the current receiver list, and publish needs both. The adapter
 * kind depends on content's type, so receivers must load after content is set, which the chooser
 * callback ensures by storing content before calling loadReceivers. A successful publish shows a
 * toast and closes the screen.
 */
package com.garvito.teacher.ui.publish_work

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvito.teacher.R
import com.garvito.teacher.adapter.ReceiverAdapter
import com.garvito.teacher.adapter.WorkItemTips
import com.garvito.teacher.adapter.WorkReceiverObjAdapter
import com.garvito.teacher.adapter.WorkReceiverObjSubAdapter
import com.garvito.teacher.adapter.WorkTypeContentVo
import com.garvito.teacher.base.BaseActivity
import com.garvito.teacher.data.AppDataManager
import com.garvito.teacher.databinding.ActivityPublishWorkBinding
import com.garvito.teacher.di.annotation.getWorkTypeStr
import com.garvito.teacher.net.Result
import com.garvito.teacher.ui.publish.common.SelectWorkContentActivity
import com.garvito.teacher.ui.publish.wear_ear.WearEarActivity
import com.garvito.teacher.utils.Constant
import com.garvito.teacher.utils.setLimitClickListener
import com.garvito.teacher.viewmodel.ViewModelFactory
import javax.inject.Inject

/**
 * Publishing a work: its type, then its lesson (WearEarActivity for type 0, else
 * SelectWorkContentActivity), then its receivers: one class and some of its students.
 */
class PublishWorkActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val viewModel by viewModels<PublishWorkViewModel> { viewModelFactory }
    val binding: ActivityPublishWorkBinding by binding(R.layout.activity_publish_work)
    val typeAdapter = TypeAdapter()
    var receiverAdapter: ReceiverAdapter<*>? = null
    var content: WorkTypeContentVo? = null

    /**
     * Registered as a field, so it exists before the activity starts, as the Activity Result API
     * requires. A cancelled chooser, or one that returns no content, leaves everything as it was.
     */
    private val chooser = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        (result.data?.getSerializableExtra(Constant.INTENT_KEY_SELECT_WORK_DONE_DATA) as? WorkTypeContentVo)?.let {
            content = it
            binding.contentText.text = it.title
            // Choosing again reloads the receivers, so the list and its adapter kind follow the
            // newest type.
            viewModel.loadReceivers()
        }
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, PublishWorkActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar(binding.toolbar)
        binding.typeList.adapter = typeAdapter
        // A type's index in getWorkTypeStr becomes its type code, e.g. the first name gets "0" and
        // so opens WearEarActivity.
        typeAdapter.setNewInstance(getWorkTypeStr().mapIndexed { i, name -> WorkItemTips(name, "$i") }.toMutableList())
        typeAdapter.setOnItemClickListener { _, _, position ->
            val tips = typeAdapter.data[position]
            val chooserClass = if (tips.type == "0") WearEarActivity::class.java else SelectWorkContentActivity::class.java
            chooser.launch(Intent(this, chooserClass)
                .putExtra(Constant.BUNDLE_KEY_PUBLISH_WORK_CONTENT_DATA, WorkTypeContentVo(tips.type, tips.typeName)))
        }
        viewModel.receivers.observe(this) {
            roughHandle(it)
            if (it is Result.Success) {
                // listening-speaking works take their receivers through the adapter that locks the other classes
                receiverAdapter = (if (content!!.type == "0") WorkReceiverObjSubAdapter() else WorkReceiverObjAdapter()).apply {
                    setNewInstance(it.data.toMutableList())
                    binding.receiverList.adapter = this
                }
            }
        }
        binding.publishBtn.setLimitClickListener { publish() }
    }

    private fun publish() {
        val vo = content ?: return makeToast(getString(R.string.please_select_home_work))
        // A null from chosen() means no receiver is picked and stops here with a toast;
        // listToString then joins the ids, e.g. ["7","9"] becomes "7,9".
        val (classId, studentIds) = receiverAdapter?.chosen() ?: return makeToast(getString(R.string.please_select_receiver))
        viewModel.publish(vo, classId, listToString(studentIds)).observe(this) {
            roughHandle(it)
            if (it is Result.Success) {
                makeToast(getString(R.string.publish_success))
                // Returning to MainActivity reloads its works in onResume, so the new work shows
                // there.
                finish()
            }
        }
    }

    class TypeAdapter : BaseQuickAdapter<WorkItemTips, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: BaseViewHolder, item: WorkItemTips) {
            holder.setText(android.R.id.text1, item.typeName)
        }
    }
}

class PublishWorkViewModel(private val dataManager: AppDataManager) : ViewModel() {
    private val reload = MutableLiveData<Unit>()
    /**
     * Every loadReceivers makes switchMap drop the previous request and start a new one.
     */
    val receivers = reload.switchMap { dataManager.request { receiverClasses() } }

    fun loadReceivers() {
        reload.value = Unit
    }

    /**
     * Not cached: every call starts another request.
     */
    fun bookUnits(type: String) = dataManager.request { bookUnits(type) }

    /**
     * Sends the chosen type, title, unit and lesson together with the class and the comma-joined
     * student ids.
     */
    fun publish(vo: WorkTypeContentVo, classId: String, studentIds: String) =
        dataManager.request { publishWork(vo.type, vo.title, vo.unitId, vo.lessonId, classId, studentIds) }
}
