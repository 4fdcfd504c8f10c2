/*
 * Tests StudentManageActivity, the class roster screen. It covers edit mode with per-row ticks,
 * select-all and deletion, the empty-class refusal, adding a student through
 * SearchAddStudentActivity, and opening a student's works. It also defines the helpers tap, row
 * and next, which other test files import. Started activities are built from the intent the
 * current activity last started, and their results are delivered by hand.
 */
package com.garvito.teacher.ui.student_manager

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garvito.teacher.R
import com.garvito.teacher.model.ClassVO
import com.garvito.teacher.ui.search_student.SearchAddStudentActivity
import com.garvito.teacher.ui.student_work.StudentWorkActivity
import com.garvito.teacher.ui.work_content.findText
import com.garvito.teacher.forgetClicks
import com.garvito.teacher.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.SchoolServer

/** Clicks past the shared click limiter (its time stamps outlive a test's clock). */
fun tap(view: View) {
    // The click history is cleared before every tap, so no earlier click can block this one.
    forgetClicks()
    view.performClick()
}

/**
 * Waits until row `position` is bound and returns its view.
 */
fun RecyclerView.row(position: Int): View {
    waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The activity that [from] started last, created. */
fun <T : Activity> next(from: Activity, type: Class<T>): T = Robolectric.buildActivity(type, shadowOf(from).nextStartedActivity).setup().get()

@RunWith(RobolectricTestRunner::class)
class StudentManageTest {
    @Before
    fun server() = SchoolServer.start()

    // The intent carries a ClassVO with only its id set. The screen counts as loaded once the
    // teacher name and the expected number of rows are both shown.
    private fun open(classId: String, count: Int): StudentManageActivity {
        val intent = Intent().putExtra("INTENT_KEY_CLASSVO", ClassVO().apply { id = classId })
        val activity = Robolectric.buildActivity(StudentManageActivity::class.java, intent).setup().get()
        waitUntil("students") { activity.binding.teacherName.text == "王老师" && activity.binding.recycleView.adapter!!.itemCount == count }
        return activity
    }

    // Row checkboxes are visible only in edit mode, so the method waits for this one before
    // clicking it.
    private fun StudentManageActivity.check(position: Int) {
        val box = binding.recycleView.row(position).findViewById<CheckBox>(R.id.check)
        waitUntil("check box") { box.visibility == View.VISIBLE }
        box.performClick()
    }

    @Test
    fun deletesTwoTickedStudents() {
        val activity = open("c1", 6)
        // The first tap enters edit mode. The second, with ticks set, opens the delete dialog.
        tap(activity.binding.editorBtn)
        activity.check(0)
        activity.check(2)
        tap(activity.binding.editorBtn)
        activity.deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("deleted") { activity.binding.recycleView.adapter!!.itemCount == 4 }
        // Rows 0 and 2 were s1 and s3, so the remaining four stay in their order.
        assertEquals(listOf("s2", "s4", "s5", "s6"), SchoolServer.school.schoolClass("c1").studentIds)
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertEquals("编辑", activity.binding.editorBtn.text.toString())
    }

    @Test
    fun selectAllAndDeleteButtonFollowTheTicks() {
        val activity = open("c2", 2)
        val editor = activity.binding.editorBtn
        tap(editor)
        // In edit mode the button reads 删除 and stays disabled until a student is ticked.
        assertEquals("删除", editor.text.toString())
        assertFalse(editor.isEnabled)
        val all = activity.findViewById<CheckBox>(R.id.section_check)
        // Select-all is pressed for its click, as a finger would do.
        all.isPressed = true
        all.performClick()
        all.isPressed = false
        assertTrue(editor.isEnabled)
        activity.check(1)
        // Unticking one student clears select-all. Delete stays enabled while another tick
        // remains, and ticking both again checks select-all.
        assertFalse(all.isChecked)
        assertTrue(editor.isEnabled)
        activity.check(0)
        assertFalse(editor.isEnabled)
        activity.check(0)
        activity.check(1)
        assertTrue(all.isChecked)
    }

    @Test
    fun editWithNoStudentsIsRefused() {
        SchoolServer.school.schoolClass("c2").studentIds.clear()
        // An empty class still shows one row, the 暂无学员 placeholder, and edit mode is refused with
        // a toast.
        val activity = open("c2", 1)
        assertEquals(1, activity.binding.recycleView.row(0).findText("暂无学员").size)
        tap(activity.binding.editorBtn)
        assertEquals("没有学员啦!!!", ShadowToast.getTextOfLatestToast())
        assertEquals("编辑", activity.binding.editorBtn.text.toString())
    }

    @Test
    fun searchesByMobileOrNameAndAddsToTheClass() {
        val activity = open("c2", 2)
        tap(activity.binding.addStudentBtn)
        val search = next(activity, SearchAddStudentActivity::class.java)
        val list = search.binding.recycleView
        // A mobile number finds 张小明, and names are matched too: 黄 finds only s8 and 李 only s2.
        // Each search is awaited.
        search.binding.searchEdit.setText("13900000001")
        waitUntil("by mobile") { search.adapter.data.map { it.name } == listOf("张小明") }
        search.binding.searchEdit.setText("黄")
        waitUntil("by name") { search.adapter.data.map { it.id } == listOf("s8") }
        search.binding.searchEdit.setText("李")
        waitUntil("李华") { search.adapter.data.map { it.id } == listOf("s2") }
        list.row(0).performClick()
        waitUntil("added") { search.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        // The added student goes to the end of class c2.
        assertEquals(listOf("s7", "s8", "s2"), SchoolServer.school.schoolClass("c2").studentIds)
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, null)
        waitUntil("reloaded") { activity.binding.recycleView.adapter!!.itemCount == 3 }
    }

    @Test
    fun studentRowOpensHisWorksInTheClass() {
        val activity = open("c1", 6)
        activity.binding.recycleView.row(0).performClick()
        val works = next(activity, StudentWorkActivity::class.java)
        // Row 0 is 张小明, who has five works. The first row shows the time and the state label.
        waitUntil("works") { works.adapter.data.size == 5 }
        assertEquals("张小明的作业", works.binding.toolbar.title.toString())
        val info = works.binding.recycleView.row(0).findViewById<TextView>(R.id.work_info).text.toString()
        assertEquals("2026-12-05 08:00  已打回", info)
    }
}
