package com.garvito.teacher.ui.work_detail

import android.content.Intent
import android.view.View
import com.garvito.teacher.R
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.ui.App
import com.garvito.teacher.ui.work_content.WorkScreens
import com.garvito.teacher.ui.work_content.clickMenu
import com.garvito.teacher.ui.work_content.passTime
import com.garvito.teacher.ui.work_content.receiver
import com.garvito.teacher.ui.work_content.row
import com.garvito.teacher.ui.work_content.rowState
import com.garvito.teacher.ui.work_detail.intrudes.IntrudesExaminActivity
import com.garvito.teacher.ui.work_detail.wear_ear.WearEarExamineActivity
import com.garvito.teacher.ui.work_detail.word_dictate.WordDictateActivity
import com.garvito.teacher.ui.work_detail.word_dictate.WordExaminActivity
import com.garvito.teacher.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WorkDetailTest {
    private val screens = WorkScreens()

    @Before
    fun start() = screens.start()

    @After
    fun close() = screens.destroy()

    /** The row's examine link opens the detail, which opens the examine screen; the comment checks the work on the server and on the list. */
    @Test
    fun examinesAStudentFromTheList() {
        val content = screens.workContent("4")
        content.row("121").findViewById<View>(R.id.examine_str).performClick()
        val detail = screens.next(content, WordDictateActivity::class.java)
        waitUntil("detail") { detail.submission.text.isNotEmpty() }
        assertEquals("正确 8/10", detail.submission.text.toString())
        assertEquals("王芳", detail.binding.studentName.text.toString())

        detail.binding.confirmBtn.performClick()
        val examine = screens.next(detail, WordExaminActivity::class.java)
        waitUntil("standard comment") { examine.bindingExa.editText.text.toString() == "单词掌握得不错，注意拼写。" }
        examine.bindingExa.editText.setText("全部正确，很棒！")
        passTime()
        examine.binding.confirmBtn.performClick()
        waitUntil("examined") { examine.isFinishing }
        assertEquals("3", receiver("121").state)
        assertEquals("全部正确，很棒！", receiver("121").comment)
        assertTrue(detail.isFinishing)
        waitUntil("row checked") { content.rowState("121") == "已批阅" }
    }

    /** A checked row opens its detail and examine screens for reading: no submit. */
    @Test
    fun checkedWorkOpensWithoutSubmit() {
        val content = screens.workContent("4")
        content.row("122").findViewById<View>(R.id.commit_item).performClick()
        val detail = screens.next(content, WordDictateActivity::class.java)
        assertEquals("查看批阅", detail.binding.confirmBtn.text.toString())
        detail.binding.confirmBtn.performClick()
        val examine = screens.next(detail, WordExaminActivity::class.java)
        waitUntil("comment") { examine.bindingExa.editText.text.isNotEmpty() }
        assertEquals(View.GONE, examine.binding.confirmBtn.visibility)
        assertFalse(examine.binding.confirmBtn.isEnabled)
    }

    /** The swipe menu's redo sends the work back with the comment. */
    @Test
    fun sendsBackForRedo() {
        val content = screens.workContent("5")
        content.row("126").clickMenu("重做")
        val redo = screens.next(content, BackRedoActivity::class.java)
        assertEquals("李华", redo.binding.studentName.text.toString())
        redo.bindingRedo.editText.setText("请重新完成第三关")
        redo.binding.confirmBtn.performClick()
        waitUntil("sent back") { receiver("126").state == "2" }
        assertEquals("请重新完成第三关", receiver("126").comment)
        waitUntil("row sent back") { content.rowState("126") == "已发回" }
    }

    /** A listening work (type "0") is checked with a text comment; its rows have no redo. */
    @Test
    fun checksAListeningWork() {
        val content = screens.workContent("1")
        val found = ArrayList<View>()
        content.row("102").findViewsWithText(found, "重做", View.FIND_VIEWS_WITH_TEXT)
        assertTrue(found.isEmpty())
        content.row("102").findViewById<View>(R.id.commit_item).performClick()
        val examine = screens.next(content, WearEarExamineActivity::class.java)
        waitUntil("standard comment") { examine.editText.text.isNotEmpty() }
        examine.binding.confirmBtn.performClick()
        waitUntil("row checked") { content.rowState("102") == "已批阅" }
        assertEquals("发音清晰，继续加油！", receiver("102").comment)
    }

    @Test
    fun emptyCommentSendsNothing() {
        val intent = Intent(App.instance, IntrudesExaminActivity::class.java)
            .putExtra("INTENT_KEY_STUDENT_CONTENT", TaskReceiverVO().apply { id = "126" })
        val examine = screens.open(IntrudesExaminActivity::class.java, intent)
        waitUntil("standard comment") { examine.bindingExa.editText.text.isNotEmpty() }
        examine.bindingExa.editText.setText("")
        assertFalse(examine.binding.confirmBtn.isEnabled)
        examine.binding.confirmBtn.performClick()
        assertEquals("请输入文字评语！", ShadowToast.getTextOfLatestToast())
        passTime()
        assertEquals("1", receiver("126").state)
    }
}
