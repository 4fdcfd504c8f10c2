/*
 * Drives the share button on the examine screens under Robolectric, and counts through the SDK's
 * log each request that reaches the WeChat SDK. Each test reaches an examine screen, either
 * through the work's list or directly, and waits for the comment box to fill as the sign that the
 * detail has loaded. Then share picks a target in the ShareDialog. The tests show a full
 * check-and-share flow that ends back on the list, a share that has no loaded detail to send, and
 * the one-second guard between shares.
 */
package com.garvito.teacher.ui.work_detail

import android.view.View
import android.widget.ImageButton
import com.garvito.teacher.R
import com.garvito.teacher.ui.work_content.*
import com.garvito.teacher.ui.work_detail.boring_dubbing.BoringDubbingDetailActivity
import com.garvito.teacher.ui.work_detail.boring_dubbing.BoringDubbingExaminActivity
import com.garvito.teacher.ui.work_detail.material.MaterialReadExaminActivity
import com.garvito.teacher.view.ShareDialog
import com.garvito.teacher.waitUntil
import com.garvito.teacher.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.server.SchoolServer

@RunWith(RobolectricTestRunner::class)
class ShareTest : WorkScreens() {
    /** Requests that reached the WeChat SDK (which refuses each, WeChat being absent). */
    private fun wechatRequests() = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").count { it.msg.startsWith("sendReq failed") }

    /**
     * Clicks the target by its label in the dialog's view tree. The dialog must close on any
     * choice, whether or not a request follows.
     */
    private fun share(screen: BaseWorkActivity, target: String) {
        screen.binding.goShare.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        dialog.window!!.decorView.clickText(target)
        assertFalse(dialog.isShowing)
    }

    /** A dubbing checked from the list with its video set up, shared to WeChat; WeChat's reply (2302) is recorded; leaving (2303) returns to the list. */
    @Test
    fun sharesACheckedDubbing() {
        val content = workContent("2")
        content.row("107").findViewById<View>(R.id.examine_str).performClick()
        val detail = next(content, BoringDubbingDetailActivity::class.java)
        detail.binding.confirmBtn.performClick()
        val examine = next(detail, BoringDubbingExaminActivity::class.java)
        // The video url and the title's visibility are read only after the comment box fills, that
        // is, once the detail has loaded.
        waitUntil("detail") { examine.bindingExa.editText.text.isNotEmpty() }
        assertEquals("${SchoolServer.baseUrl}files/dubbing_107.mp4", examine.coverVideo.url)
        assertEquals(View.GONE, examine.coverVideo.titleTextView.visibility)
        passTime()
        examine.binding.confirmBtn.performClick()
        waitUntil("checked") { examine.binding.alreadyExamineLl.visibility == View.VISIBLE }
        // State "3" is checked, per the Receiver states in School.kt.
        assertEquals("3", receiver("107").state)

        share(examine, "朋友圈")
        waitUntil("sent to WeChat") { wechatRequests() == 1 }
        // The SDK refuses the request because WeChat is absent, so the test calls onResp itself
        // with an ERR_OK reply. That reply is what makes the server count the share.
        WXEntryActivity().onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        waitUntil("share recorded") { receiver("107").shareCount == 1 }

        val toolbar = examine.binding.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(detail.isFinishing)
        waitUntil("row checked") { content.rowState("107") == "已批阅" }
    }

    /** Checked while its detail failed to load: a share has nothing to send, and the screen stays. */
    @Test
    fun shareWithoutTheDetailSendsNothing() {
        // Every detail request fails, and the Failure's message comes back as the toast.
        SchoolServer.route("GET", "teacher/task/detail") { throw SchoolServer.Failure("详情加载失败") }
        val examine = examine(BoringDubbingExaminActivity::class.java, "107")
        waitUntil("detail failed") { ShadowToast.getTextOfLatestToast() == "详情加载失败" }
        // No standard comment arrived, so text is typed before confirming. An empty comment would
        // be refused (see emptyCommentSendsNothing).
        examine.bindingExa.editText.setText("很好")
        examine.binding.confirmBtn.performClick()
        waitUntil("checked") { examine.binding.alreadyExamineLl.visibility == View.VISIBLE }
        share(examine, "朋友圈")
        assertEquals(0, wechatRequests())
    }

    /** A second share within a second of the first is not sent. */
    @Test
    fun shareGuardSendsOnceASecond() {
        val screen = examine(MaterialReadExaminActivity::class.java, "117", true)
        waitUntil("detail") { screen.bindingExa.editText.text.isNotEmpty() }
        share(screen, "微信好友")
        waitUntil("sent to WeChat") { wechatRequests() == 1 }
        // 800 ms after the first share still falls inside the one-second guard.
        passTime(800)
        share(screen, "微信好友")
        // The blocked share still goes on to another, non-share dialog. The count is checked only
        // once that dialog has closed, so a late request could not slip past the assert.
        waitUntil("picture loaded") { ShadowDialog.getLatestDialog().let { it !is ShareDialog && !it.isShowing } }
        assertEquals(1, wechatRequests())
        // passTime() carries the clock past the guard, so the third share goes out as the second
        // request.
        passTime()
        share(screen, "微信好友")
        waitUntil("sent again") { wechatRequests() == 2 }
    }
}
