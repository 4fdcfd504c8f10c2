package com.garvito.teacher.ui.work_detail

import android.view.View
import com.garvito.teacher.R
import com.garvito.teacher.ui.work_content.*
import com.garvito.teacher.ui.work_detail.intrudes.IntrudesExaminActivity
import com.garvito.teacher.ui.work_detail.wear_ear.WearEarExamineActivity
import com.garvito.teacher.ui.work_detail.word_dictate.WordDictateActivity
import com.garvito.teacher.ui.work_detail.word_dictate.WordExaminActivity
import com.garvito.teacher.waitUntil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WorkDetailTest : WorkScreens() {
    /** A row's examine link, the detail, the examine screen: the comment checks the work on the server and in the list. */
    @Test
    fun examinesAStudentFromTheList() {
        val content = workContent("4")
        content.row("121").findViewById<View>(R.id.examine_str).performClick()
        val detail = next(content, WordDictateActivity::class.java)
        // The result text appearing marks the detail as loaded before the student's name is read.
        waitUntil("detail") { detail.submission.text.toString() == "正确 8/10" }
        assertEquals("王芳", detail.binding.studentName.text.toString())
        detail.binding.confirmBtn.performClick()
        val examine = next(detail, WordExaminActivity::class.java)
        // The examine screen first fills the box with the work's standard comment, and the test
        // then replaces it.
        waitUntil("standard comment") { examine.bindingExa.editText.text.toString() == "单词掌握得不错，注意拼写。" }
        examine.bindingExa.editText.setText("全部正确")
        passTime()
        examine.binding.confirmBtn.performClick()
        // Confirming finishes the examine screen and the detail beneath it, and afterwards the
        // list row turns to 已批阅.
        waitUntil("examined") { examine.isFinishing }
        assertEquals("3", receiver("121").state)
        assertEquals("全部正确", receiver("121").comment)
        assertTrue(detail.isFinishing)
        waitUntil("row checked") { content.rowState("121") == "已批阅" }
    }

    /** A checked row opens for reading: no submit. */
    @Test
    fun checkedWorkOpensWithoutSubmit() {
        val content = workContent("4")
        // An already checked row opens through commit_item, and the detail's button then reads
        // 查看批阅.
        content.row("122").findViewById<View>(R.id.commit_item).performClick()
        val detail = next(content, WordDictateActivity::class.java)
        assertEquals("查看批阅", detail.binding.confirmBtn.text.toString())
        detail.binding.confirmBtn.performClick()
        // Opened only for reading, the examine screen hides its confirm button.
        assertEquals(View.GONE, next(detail, WordExaminActivity::class.java).binding.confirmBtn.visibility)
    }

    /**
     * Sends a row back with a note. On the server the state becomes "2" (sent back) with that
     * comment; the row reads 已发回 and its item in the adapter's data gets itemSideType 10. The row
     * then offers 催促, and one tap adds one urge on the server.
     */
    @Test
    fun sendsBackForRedo() {
        val content = workContent("5")
        content.row("126").clickText("重做")
        val redo = next(content, BackRedoActivity::class.java)
        assertEquals("李华", redo.binding.studentName.text.toString())
        redo.bindingRedo.editText.setText("请重做第三关")
        redo.binding.confirmBtn.performClick()
        waitUntil("sent back") { content.rowState("126") == "已发回" }
        assertEquals("请重做第三关", receiver("126").comment)
        assertEquals("2", receiver("126").state)
        assertEquals(10, content.adapter.data.first { it.id == "126" }.itemSideType)
        content.row("126").clickText("催促")
        waitUntil("urged") { receiver("126").urgeCount == 1 }
    }

    /** A listening work (type "0"): no redo in its rows; the row tap checks it with a text comment. */
    @Test
    fun checksAListeningWork() {
        val content = workContent("1")
        assertTrue(content.row("102").findText("重做").isEmpty())
        content.row("102").findViewById<View>(R.id.commit_item).performClick()
        val examine = next(content, WearEarExamineActivity::class.java)
        // A non-empty box shows the standard comment arrived. It is sent unchanged, so that text
        // becomes the server's comment.
        waitUntil("standard comment") { examine.editText.text.isNotEmpty() }
        assertEquals("得分 83", examine.result.text.toString())
        examine.binding.confirmBtn.performClick()
        waitUntil("row checked") { content.rowState("102") == "已批阅" }
        assertEquals("发音清晰，继续加油！", receiver("102").comment)
    }

    @Test
    fun emptyCommentSendsNothing() {
        val examine = examine(IntrudesExaminActivity::class.java, "126")
        waitUntil("standard comment") { examine.bindingExa.editText.text.isNotEmpty() }
        // Clearing the box disables confirm, and a forced click only shows the toast. After time
        // passes, the server still holds state "1", to check.
        examine.bindingExa.editText.setText("")
        assertFalse(examine.binding.confirmBtn.isEnabled)
        examine.binding.confirmBtn.performClick()
        assertEquals("请输入文字评语！", ShadowToast.getTextOfLatestToast())
        passTime()
        assertEquals("1", receiver("126").state)
    }
}
