/*
 * Tests the listening-speaking chooser, WearEarActivity, which puts a ClassHourFragment for the
 * clicked unit in its container and shows a publish button only while a unit is open. Back removes
 * the fragment and hides the button again. A lesson picked in a second unit and published comes
 * back as the activity result.
 */
package com.garvito.teacher.ui.publish.wear_ear

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garvito.teacher.R
import com.garvito.teacher.adapter.WorkTypeContentVo
import com.garvito.teacher.forgetClicks
import com.garvito.teacher.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowSystemClock
import stubs.server.SchoolServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WearEarActivityTest {
    @Before
    fun server() {
        SchoolServer.start()
        forgetClicks()
    }

    /** back closes a unit and hides the publish button; a lesson of another unit, published, comes back. */
    @Test
    fun returnsThePickedMaterialLesson() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), WearEarActivity::class.java)
            .putExtra("BUNDLE_KEY_PUBLISH_WORK_CONTENT_DATA", WorkTypeContentVo("0", "听说"))
        val activity = Robolectric.buildActivity(WearEarActivity::class.java, intent).setup().get()
        // Clicks unit row `unit` and returns the ClassHourFragment shown for it, once its view
        // exists.
        fun open(unit: Int): ClassHourFragment {
            waitUntil("units") { activity.binding.unitList.findViewHolderForAdapterPosition(unit) != null }
            activity.binding.unitList.findViewHolderForAdapterPosition(unit)!!.itemView.performClick()
            waitUntil("lessons") { activity.supportFragmentManager.findFragmentById(R.id.container)?.view != null }
            return activity.supportFragmentManager.findFragmentById(R.id.container) as ClassHourFragment
        }
        open(1)
        assertEquals(View.VISIBLE, activity.binding.publishBtn.visibility)
        // Back closes only the open unit, not the activity.
        activity.onBackPressed()
        waitUntil("unit closed") { activity.supportFragmentManager.findFragmentById(R.id.container) == null }
        assertEquals(View.GONE, activity.binding.publishBtn.visibility)

        val fragment = open(0)
        activity.binding.publishBtn.performClick()
        // With no lesson picked, publishing only warns.
        assertEquals("请选择作业内容", ShadowToast.getTextOfLatestToast())
        val lessons = fragment.requireView().findViewById<RecyclerView>(R.id.select_list)
        waitUntil("lesson rows") { lessons.findViewHolderForAdapterPosition(1) != null }
        lessons.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.class_hour_name).performClick()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the publish button's click limit
        // The advanced clock lets this second publish click through.
        activity.binding.publishBtn.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Lesson row 1 of unit row 0 is "Part B 说", with unit id "m1" and lesson id "m1l2".
        assertEquals(WorkTypeContentVo("0", "听说-Unit 1 Greetings-Part B 说", "m1", "m1l2"),
            shadowOf(activity).resultIntent.getSerializableExtra("INTENT_KEY_SELECT_WORK_DONE_DATA"))
    }
}
