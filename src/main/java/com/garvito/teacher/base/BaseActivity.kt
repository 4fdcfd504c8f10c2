/*
 * Base for the app's screens. It registers each activity with ActivityManager for its lifetime,
 * sets the content view through data binding, and turns Result values into a blocking loading
 * dialog and toasts. The dialog is built once per activity and reused. roughHandle shows it on
 * Loading and hides it on Success or Error, which is the order in which AppApiHelper.call emits.
 */
package com.garvito.teacher.base

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.garvito.teacher.net.Result
import com.garvito.teacher.utils.ActivityManager

abstract class BaseActivity : SwipeBackActivity() {

    /**
     * Built only on first use, with views made from this activity's context.
     */
    val loadViewHelper by lazy { LoadViewHelper(this) }
    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.getInstance().add(this)
        // The hook runs after super.onCreate, so after injection.
        setStatuBar()
    }

    override fun onDestroy() {
        // Dismissed before destruction, so a dialog that is still showing is not left attached to
        // a destroyed window.
        dismissLoadingDialog()
        ActivityManager.getInstance().pop(this)
        super.onDestroy()
    }

    open fun setStatuBar() {}

    /** `val binding: XBinding by binding(R.layout.x)`: the content view, set on first use. */
    fun <T : ViewDataBinding> binding(@LayoutRes layoutId: Int) = lazy { setActivity<T>(layoutId) }

    /**
     * Sets this activity as lifecycle owner, so LiveData used in layout expressions updates the
     * views.
     */
    fun <T : ViewDataBinding> setActivity(@LayoutRes layoutId: Int): T =
        DataBindingUtil.setContentView<T>(this, layoutId).also { it.lifecycleOwner = this }

    fun initToolBar(toolbar: Toolbar, showBack: Boolean = true) {
        if (showBack) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            toolbar.setNavigationOnClickListener { onNavigationClick() }
        }
    }

    open fun onNavigationClick() {
        onBackPressed()
    }

    fun makeToast(msg: String?) {
        if (!msg.isNullOrEmpty()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = Dialog(this).apply {
                setContentView(ProgressBar(context))
                // Back cannot close it; only dismissLoadingDialog does.
                setCancelable(false)
            }
        }
        // Skipped while finishing or already showing, so repeated Loading results never stack
        // dialogs.
        if (!isFinishing && loadingDialog?.isShowing == false) loadingDialog?.show()
    }

    fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
    }

    /** The data of a success; an error's message is shown. */
    fun <T> handleResponse(result: Result<T>): T? = when (result) {
        is Result.Success -> result.data
        is Result.Error -> {
            makeToast(result.msg)
            null
        }
        is Result.Loading -> null
    }

    /** For calls whose data is not needed: the loading dialog while it runs, an error's message. */
    fun roughHandle(result: Result<*>) {
        when (result) {
            is Result.Loading -> showLoadingDialog()
            is Result.Success -> dismissLoadingDialog()
            is Result.Error -> {
                dismissLoadingDialog()
                makeToast(result.msg)
            }
        }
    }
}
