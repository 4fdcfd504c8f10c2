/*
 * Tests the work-content chooser under Robolectric against the stub SchoolServer. Each test opens
 * SelectWorkContentActivity with a work type, clicks a unit row so a SelectClassHourFragment is
 * placed in the container, then acts on that fragment's lesson list. A confirmed choice is checked
 * through the activity's result code and result intent. openUnit and tap wait for rows before
 * clicking, because the lists fill only after the server answers.
 */
package com.garvito.teacher.ui.publish.common

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garvito.teacher.R
import com.garvito.teacher.adapter.WorkTypeContentVo
import com.garvito.teacher.di.annotation.getWorkTypeStr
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

@RunWith(RobolectricTestRunner::class)
class SelectWorkContentTest {
    @Before
    fun server() {
        // Each test starts from a fresh server and an empty click history, so earlier tests' data
        // and click times cannot change the outcome.
        SchoolServer.start()
        forgetClicks()
    }

    /**
     * Sends the work type and its label, taken from getWorkTypeStr at the type's number. For
     * example, "2" uses the label at index 2. It then opens unit row `unit` and returns the
     * activity with the lesson fragment.
     */
    private fun openUnit(type: String, unit: Int): Pair<SelectWorkContentActivity, SelectClassHourFragment> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SelectWorkContentActivity::class.java)
            .putExtra("BUNDLE_KEY_PUBLISH_WORK_CONTENT_DATA", WorkTypeContentVo(type, getWorkTypeStr()[type.toInt()]))
        val activity = Robolectric.buildActivity(SelectWorkContentActivity::class.java, intent).setup().get()
        // A view holder stays null until its row is bound, and that happens only after the unit
        // list has loaded.
        waitUntil("units") { activity.binding.unitList.findViewHolderForAdapterPosition(unit) != null }
        activity.binding.unitList.findViewHolderForAdapterPosition(unit)!!.itemView.performClick()
        val fragments = activity.supportFragmentManager
        // The fragment is added after the click, and its view must exist before the test reads its
        // lists.
        waitUntil("lessons") { fragments.findFragmentById(R.id.container)?.view != null }
        return activity to fragments.findFragmentById(R.id.container) as SelectClassHourFragment
    }

    /**
     * Clicks view `id` inside lesson row `position`, waiting first for the row to be bound.
     */
    private fun SelectClassHourFragment.tap(position: Int, id: Int) {
        val lessons = requireView().findViewById<RecyclerView>(R.id.select_list)
        waitUntil("lesson row") { lessons.findViewHolderForAdapterPosition(position) != null }
        lessons.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    /** a unit's lesson picked and confirmed comes back to the caller. */
    @Test
    fun returnsThePickedLesson() {
        val (activity, fragment) = openUnit("2", 1)
        fragment.tap(0, R.id.class_hour_name)
        fragment.requireView().findViewById<View>(R.id.confirm_btn).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The title joins the type label, the unit and the lesson. "b2" and "b2l1" are the unit
        // and lesson ids from the stub data for unit row 1.
        assertEquals(WorkTypeContentVo("2", "教材跟读-Unit 2 My School-Lesson 1", "b2", "b2l1"),
            shadowOf(activity).resultIntent.getSerializableExtra("INTENT_KEY_SELECT_WORK_DONE_DATA"))
        assertTrue(activity.isFinishing)
    }

    /** One lesson at a time: a second name is ignored until the first is removed; confirming none only warns. */
    @Test
    fun oneLessonAtATime() {
        val (activity, fragment) = openUnit("3", 0)
        val confirm = fragment.requireView().findViewById<View>(R.id.confirm_btn)
        fragment.tap(0, R.id.class_hour_name)
        fragment.tap(1, R.id.class_hour_name)
        // The second tap is ignored, so only row 0 stays checked.
        assertEquals(listOf(true, false), fragment.adapter.data.map { it.check })

        fragment.tap(0, R.id.icon_del)
        // Removing the only pick leaves confirm disabled. The click below is still handled and
        // only shows the warning toast.
        assertFalse(confirm.isEnabled)
        confirm.performClick()
        assertEquals("请选择作业内容", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    /** Works of type 4 (闯关) choose among the units' break lessons. */
    @Test
    fun breakWorksListBreakLessons() {
        val (_, fragment) = openUnit("4", 0)
        assertEquals(listOf("第一关"), fragment.adapter.data.map { it.name })
    }
}
