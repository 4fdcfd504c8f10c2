package com.garvito.teacher.ui.work_detail

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import com.garvito.teacher.R
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.model.base.BusMessage
import com.garvito.teacher.ui.App
import com.garvito.teacher.ui.work_content.WorkScreens
import com.garvito.teacher.ui.work_content.passTime
import com.garvito.teacher.ui.work_content.receiver
import com.garvito.teacher.ui.work_content.row
import com.garvito.teacher.ui.work_content.rowState
import com.garvito.teacher.ui.work_detail.boring_dubbing.BoringDubbingDetailActivity
import com.garvito.teacher.ui.work_detail.boring_dubbing.BoringDubbingExaminActivity
import com.garvito.teacher.ui.work_detail.material.MaterialReadExaminActivity
import com.garvito.teacher.view.ShareDialog
import com.garvito.teacher.waitUntil
import com.shuyu.gsyvideoplayer.GSYVideoManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubs.server.SchoolServer

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    private val screens = WorkScreens()

    @Before
    fun start() = screens.start()

    @After
    fun close() = screens.destroy()

    /** Requests that reached the WeChat SDK (WeChat itself is absent, so the SDK refuses each one). */
    private fun wechatRequests() = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").count { it.msg.startsWith("sendReq failed") }

    private fun share(screen: BaseWorkActivity, target: String) {
        screen.binding.goShare.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        val found = ArrayList<View>()
        dialog.layout.findViewsWithText(found, target, View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
        assertFalse(dialog.isShowing)
    }

    /** A dubbing checked from the list, its video set up, shared to WeChat; WeChat's reply (2302) is recorded, and leaving (2303) returns to the list. */
    @Test
    fun sharesACheckedDubbing() {
        val content = screens.workContent("2")
        content.row("107").findViewById<View>(R.id.examine_str).performClick()
        val detail = screens.next(content, BoringDubbingDetailActivity::class.java)
        detail.binding.confirmBtn.performClick()
        val examine = screens.next(detail, BoringDubbingExaminActivity::class.java)
        waitUntil("detail") { examine.bindingExa.editText.text.isNotEmpty() }
        assertEquals("${SchoolServer.baseUrl}files/dubbing_107.mp4", examine.coverVideo.url)
        assertEquals(View.GONE, examine.coverVideo.titleTextView.visibility)
        assertEquals("resumed", GSYVideoManager.state)

        passTime()
        examine.binding.confirmBtn.performClick()
        waitUntil("checked") { examine.binding.alreadyExamineLl.visibility == View.VISIBLE }
        assertEquals("3", receiver("107").state)

        share(examine, "朋友圈")
        waitUntil("sent to WeChat") { wechatRequests() == 1 }
        EventBus.getDefault().post(BusMessage.create(2302))
        waitUntil("share recorded") { receiver("107").shareCount == 1 }

        (0 until examine.binding.toolbar.childCount).map { examine.binding.toolbar.getChildAt(it) }
            .first { it is ImageButton }.performClick()
        assertTrue(detail.isFinishing)
        waitUntil("row checked") { content.rowState("107") == "已批阅" }
    }

    /** A second share within a second of the first is not sent. */
    @Test
    fun shareGuardSendsOnceASecond() {
        val intent = Intent(App.instance, MaterialReadExaminActivity::class.java)
            .putExtra("INTENT_KEY_STUDENT_CONTENT", TaskReceiverVO().apply { id = "117" })
            .putExtra("INTENT_KEY_IS_ALREADY_EXAMIN", true)
        val screen = screens.open(MaterialReadExaminActivity::class.java, intent)
        waitUntil("detail") { screen.bindingExa.editText.text.isNotEmpty() }
        share(screen, "微信好友")
        waitUntil("sent to WeChat") { wechatRequests() == 1 }
        passTime(800)
        share(screen, "微信好友")
        waitUntil("picture loaded") { ShadowDialog.getLatestDialog().let { it !is ShareDialog && !it.isShowing } }
        assertEquals(1, wechatRequests())
        passTime()
        share(screen, "微信好友")
        waitUntil("sent again") { wechatRequests() == 2 }
    }
}
