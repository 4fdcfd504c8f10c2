/*
 * Tests PublishWorkActivity, the screen where a teacher picks a work's receivers and publishes it.
 * Each test clicks a work type, checks which chooser was started, and hands the given content back
 * as that chooser's result. It then acts on the receiver list, where each row is a class with its
 * own student list, and checks the adapter's chosen() and the works kept by SchoolServer. tapBox,
 * tapStudent and confirmSwitch each wait until the list has finished laying out, so checkbox
 * states are read only after the rows are redrawn.
 */
package com.garvito.teacher.ui.publish_work

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garvito.teacher.R
import com.garvito.teacher.adapter.WorkReceiverObjAdapter
import com.garvito.teacher.adapter.WorkReceiverObjSubAdapter
import com.garvito.teacher.adapter.WorkTypeContentVo
import com.garvito.teacher.ui.main.MainActivity
import com.garvito.teacher.ui.publish.common.SelectWorkContentActivity
import com.garvito.teacher.ui.publish.wear_ear.WearEarActivity
import com.garvito.teacher.forgetClicks
import com.garvito.teacher.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.SchoolServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // both classes' rows on screen
class PublishWorkActivityTest {
    @Before
    fun server() {
        SchoolServer.start()
        forgetClicks()
    }

    /** The publish screen after its type's chooser returned [content]: the receivers shown. */
    private fun open(content: WorkTypeContentVo): PublishWorkActivity {
        // The type row clicked is the one at the content's type number. Type 0 must start
        // WearEarActivity and every other type SelectWorkContentActivity. The chooser's result is
        // delivered by hand, because Robolectric does not run the started activity.
        val activity = Robolectric.buildActivity(PublishWorkActivity::class.java).setup().get()
        val type = content.type.toInt()
        waitUntil("types") { activity.binding.typeList.findViewHolderForAdapterPosition(type) != null }
        activity.binding.typeList.findViewHolderForAdapterPosition(type)!!.itemView.performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        val chooserClass = if (type == 0) WearEarActivity::class.java else SelectWorkContentActivity::class.java
        assertEquals(chooserClass.name, chooser.intent.component!!.className)
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().putExtra("INTENT_KEY_SELECT_WORK_DONE_DATA", content))
        // Row 1 is the second class, so both class rows are bound.
        waitUntil("receivers") { activity.binding.receiverList.findViewHolderForAdapterPosition(1) != null }
        return activity
    }

    private fun PublishWorkActivity.row(i: Int) = binding.receiverList.findViewHolderForAdapterPosition(i)!!.itemView
    private fun PublishWorkActivity.box(i: Int) = row(i).findViewById<CheckBox>(R.id.objCheckBox)

    private fun PublishWorkActivity.tapBox(i: Int) {
        // The box is pressed for the click and released after it, as a finger would do.
        box(i).apply { isPressed = true; performClick(); isPressed = false }
        waitUntil("rows redrawn") { !binding.receiverList.isLayoutRequested }
    }

    private fun PublishWorkActivity.tapStudent(i: Int, j: Int) {
        val students = row(i).findViewById<RecyclerView>(R.id.student_list)
        waitUntil("student rows") { students.findViewHolderForAdapterPosition(j) != null }
        students.findViewHolderForAdapterPosition(j)!!.itemView.findViewById<View>(R.id.single_name).performClick()
        waitUntil("rows redrawn") { !binding.receiverList.isLayoutRequested }
    }

    /**
     * A type-2 work (教材跟读) for lesson "b1l1" in unit "b1".
     */
    private val bookLesson = WorkTypeContentVo("2", "教材跟读-Unit 1 Hello-Lesson 1", "b1", "b1l1")

    /** two students of a class chosen and published make a new work, first in the home list. */
    @Test
    fun publishesToTwoStudentsOfAClass() {
        val activity = open(bookLesson)
        activity.tapStudent(0, 0)
        activity.tapStudent(0, 1)
        activity.binding.publishBtn.performClick()
        waitUntil("published") { activity.isFinishing }

        // The new work is the last one on the server. Both receivers start in state "0".
        val work = SchoolServer.school.works.last()
        assertEquals(listOf("2", bookLesson.title, "c1", "b1l1"), listOf(work.type, work.name, work.classId, work.lessonId))
        assertEquals(listOf("s1" to "0", "s2" to "0"), work.receivers.map { it.studentId to it.state })
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home list already has five works (see WorkScreens.workContent), so six means the new
        // work arrived, and it must come first.
        waitUntil("home works") { home.workAdapter.data.size == 6 }
        assertEquals(work.id, home.workAdapter.data.first().id)
    }

    /** One class at a time; the class box follows its students; another class after a choice asks "切换班级", and 确定 switches to it. */
    @Test
    fun receiverRules() {
        val activity = open(bookLesson)
        val adapter = activity.receiverAdapter as WorkReceiverObjAdapter
        val (c1, c2) = adapter.data
        activity.tapBox(0)
        // Ticking a class box ticks every student of that class.
        assertTrue(c1.studentList!!.all { it.isCheck.get() })
        activity.tapBox(1)
        // With class 1 chosen, tapping class 2's box leaves it unticked.
        assertFalse(c2.isCheck.get() || activity.box(1).isChecked)

        activity.tapStudent(0, 0)
        // Unticking one student clears the class flag and box, but childCheck stays true while
        // some students are still ticked.
        assertEquals(listOf(false, true, false), listOf(c1.isCheck.get(), c1.childCheck, activity.box(0).isChecked))
        activity.tapStudent(0, 0)
        assertTrue(activity.box(0).isChecked)

        activity.tapBox(0)
        // Unticking the class leaves no receivers, so chosen() is null.
        assertNull(adapter.chosen())
        // The student of class 2 stays unticked while a dialog asks first, and the negative button
        // dismisses it.
        activity.tapStudent(1, 0)
        assertFalse(c2.studentList!![0].isCheck.get())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        activity.tapBox(1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog is shown and class 2's box stays unticked until the switch is confirmed.
        assertTrue(dialog.isShowing && !activity.box(1).isChecked)
        assertEquals(1, ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, "切换班级后需要重新发布作业", View.FIND_VIEWS_WITH_TEXT) }.size)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("switched to the second class") { c2.isCheck.get() && activity.box(1).isChecked }
        assertEquals("已切换班级", ShadowToast.getTextOfLatestToast())
        // After the switch, all of class 2's students, s7 and s8, are chosen.
        assertEquals("c2" to listOf("s7", "s8"), adapter.chosen())

        // Unticking class 2 and then tapping one student of class 1 asks to switch again. Once
        // confirmed, only s2 is chosen, and it is published as such.
        activity.tapBox(1)
        activity.tapStudent(0, 1)
        activity.confirmSwitch()
        assertEquals("c1" to listOf("s2"), adapter.chosen())
        activity.publishesTo("c1", "s2")
    }

    /**
     * Accepts the switch dialog and checks its toast.
     */
    private fun PublishWorkActivity.confirmSwitch() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("rows redrawn") { !binding.receiverList.isLayoutRequested }
        assertEquals("已切换班级", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Publishes, waits for the screen to finish, and compares the server's newest work with the
     * class and the students in order.
     */
    private fun PublishWorkActivity.publishesTo(classId: String, vararg studentIds: String) {
        binding.publishBtn.performClick()
        waitUntil("published") { isFinishing }
        val work = SchoolServer.school.works.last()
        assertEquals(classId to studentIds.toList(), work.classId to work.receivers.map { it.studentId })
    }

    /** Listening-speaking works (type 0) take their receivers through the sub family: a ticked class disables the others until unticked; 确定 switches. */
    @Test
    fun listeningWorksLockTheOtherClasses() {
        val activity = open(WorkTypeContentVo("0", "听说-Unit 1 Greetings-Part A 听", "m1", "m1l1"))
        val adapter = activity.receiverAdapter as WorkReceiverObjSubAdapter
        // Ticking class 2 chooses all its students and disables class 1's row, in both the data
        // and the checkbox.
        activity.tapBox(1)
        assertEquals("c2" to listOf("s7", "s8"), adapter.chosen())
        assertFalse(adapter.data[0].enable || activity.box(0).isEnabled)

        // Unticking class 2 enables class 1 again. Ticking class 1 then still needs the switch
        // dialog.
        activity.tapBox(1)
        assertTrue(activity.box(0).isEnabled)
        activity.tapBox(0)
        activity.confirmSwitch()
        assertEquals("c1" to listOf("s1", "s2", "s3", "s4", "s5", "s6"), adapter.chosen())
        activity.tapBox(0)
        // One student of class 2 after class 1 was unticked: confirming leaves only s8.
        activity.tapStudent(1, 1)
        activity.confirmSwitch()
        assertEquals("c2" to listOf("s8"), adapter.chosen())
        activity.publishesTo("c2", "s8")
    }
}
