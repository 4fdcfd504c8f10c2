/*
 * Tests RankingActivity for class c1. The top three students of the current tab fill the header,
 * and the rest fill the list. Tab 4 is the honor list, which can be edited by moving, adding or
 * replacing students, and each change is checked against the class's honorIds on the server.
 * Picking a student goes through AddReplaceActivity, whose result is handed back by hand. A tab
 * whose request fails shows its error message in the list.
 */
package com.garvito.teacher.ui.ranking

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvito.teacher.R
import com.garvito.teacher.ui.student_manager.next
import com.garvito.teacher.ui.student_manager.row
import com.garvito.teacher.ui.student_manager.tap
import com.garvito.teacher.ui.work_content.findText
import com.garvito.teacher.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.SchoolServer

@RunWith(RobolectricTestRunner::class)
class RankingTest {
    private lateinit var activity: RankingActivity

    @Before
    fun start() {
        SchoolServer.start()
        activity = Robolectric.buildActivity(RankingActivity::class.java, Intent().putExtra("INTENT_KEY_CLASS_ID", "c1")).setup().get()
    }

    /**
     * The segment tab's first child holds the tab views. The method waits until the first-place
     * name becomes `first`, which shows that the tab's data has arrived.
     */
    private fun tab(position: Int, first: String) {
        (activity.binding.segmentTab.getChildAt(0) as ViewGroup).getChildAt(position).performClick()
        waitUntil("tab $position") { activity.binding.nameFirst.text == first }
    }

    private fun honorIds() = SchoolServer.school.schoolClass("c1").honorIds

    private fun rowText(position: Int, id: Int) = activity.binding.recycleView.row(position).findViewById<TextView>(id).text.toString()

    /** Header: the first three, with minutes on tabs 0-1 and the bare value after; the list from rank 4. */
    @Test
    fun tabShowsTopThreeInHeaderAndTheRestInRows() {
        // The first tab is loaded when the activity opens.
        waitUntil("submit ranking") { activity.binding.nameFirst.text == "刘洋" }
        with(activity.binding) {
            // Tab 0 shows minutes in the header, for example "90min".
            assertEquals(listOf("陈静", "张小明", "90min", "80min", "72min"), listOf(nameSecond, nameThird, tipsFirst, tipsSecond, tipsThird).map { it.text.toString() })
        }
        // The first list row is rank 4. With three rows, the class has six ranked students.
        assertEquals(listOf("4", "李华", "57 min"), listOf(R.id.order_tip, R.id.student_name, R.id.right_tv).map { rowText(0, it) })
        assertEquals(3, activity.rankListAdapter.data.size)
        tab(3, "李华")
        // Tab 3 shows the bare value, with no unit.
        assertEquals("5", activity.binding.tipsFirst.text.toString())
        assertEquals("赵磊", rowText(0, R.id.student_name))
    }

    /** A tab whose request fails shows its error in the list, in place of the last tab's header and rows. */
    @Test
    fun failedTabShowsItsErrorInPlaceOfTheLastOne() {
        waitUntil("submit ranking") { activity.rankListAdapter.data.size == 3 }
        // Every later ranking request now fails with this message.
        SchoolServer.route("GET", "class/rank") { throw SchoolServer.Failure("排行加载失败") }
        (activity.binding.segmentTab.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        waitUntil("error shown") { activity.binding.recycleView.findText("排行加载失败").isNotEmpty() }
        // The header left by the previous tab is cleared.
        assertEquals("", activity.binding.nameFirst.text.toString())
    }

    /**
     * Opens the honor tab in edit mode. The up button on row 3 shows that the editor rows are
     * drawn.
     */
    private fun editHonorList() {
        tab(4, "王芳")
        tap(activity.binding.listEdit)
        waitUntil("editor rows") { activity.binding.recycleView.findViewHolderForAdapterPosition(3)?.itemView?.findViewById<View>(R.id.up_move_bt) != null }
    }

    @Test
    fun movesAnHonorStudentUp() {
        editHonorList()
        // The list starts as s3, s1, s5, s2. Moving row 1 up swaps the first two, giving s1, s3,
        // s5, s2.
        activity.binding.recycleView.row(1).findViewById<View>(R.id.up_move_bt).performClick()
        waitUntil("moved") { activity.rankListAdapter.data.firstOrNull()?.name == "张小明" }
        assertEquals(listOf("s1", "s3", "s5", "s2"), honorIds())
        // In edit mode all four honor students are rows, with none in the header.
        assertEquals(4, activity.rankListAdapter.data.size)
    }

    /**
     * Picks the named student among the six in class c1. The picker must finish with RESULT_OK,
     * and its result is then delivered to the ranking screen by hand.
     */
    private fun pick(name: String) {
        val picker = next(activity, AddReplaceActivity::class.java)
        waitUntil("class students") { picker.adapter.data.size == 6 }
        picker.binding.recycleView.row(picker.adapter.data.indexOfFirst { it.name == name }).performClick()
        waitUntil("picked") { picker.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null)
    }

    @Test
    fun addsToTheHonorListAndTheAddButtonHidesAtFive() {
        editHonorList()
        assertEquals(View.VISIBLE, activity.binding.confirmBt.visibility)
        tap(activity.binding.confirmBt)
        pick("赵磊")
        waitUntil("five") { activity.rankListAdapter.data.size == 5 }
        // The added student goes to the end. Five entries hide the add button.
        assertEquals(listOf("s3", "s1", "s5", "s2", "s4"), honorIds())
        assertEquals(View.GONE, activity.binding.confirmBt.visibility)
    }

    @Test
    fun replacesAnHonorStudent() {
        editHonorList()
        activity.binding.recycleView.row(0).findViewById<View>(R.id.replace_bt).performClick()
        pick("刘洋")
        waitUntil("replaced") { activity.rankListAdapter.data.firstOrNull()?.name == "刘洋" }
        // Replacing row 0 puts s6 in s3's place and keeps the order of the rest.
        assertEquals(listOf("s6", "s1", "s5", "s2"), honorIds())
    }
}
