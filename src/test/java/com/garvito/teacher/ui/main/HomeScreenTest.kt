/*
 * Robolectric tests of the home screen against the SchoolServer stub, which is started before each
 * test. One test waits for the seeded lists of 5 works and 2 classes, checks the first work and
 * the first class, and saves a screenshot. The other clicks the class buttons, the publish button
 * and a work row, and checks each started intent's target and extras.
 */
package com.garvito.teacher.ui.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garvito.teacher.model.ClassVO
import com.garvito.teacher.model.TaskReviewVO
import com.garvito.teacher.ui.work_content.WorkContentActivity
import com.garvito.teacher.ui.publish_work.PublishWorkActivity
import com.garvito.teacher.ui.ranking.RankingActivity
import com.garvito.teacher.ui.student_manager.StudentManageActivity
import org.robolectric.Shadows.shadowOf
import com.garvito.teacher.R
import com.garvito.teacher.forgetClicks
import com.garvito.teacher.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.SchoolServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @Before
    fun server() = SchoolServer.start()

    /** The start: the home screen with the seed's works and classes; its picture goes to target/screenshots/home.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startsIntoHomeWithSeedData() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("home lists") { activity.workAdapter.data.size == 5 && activity.classAdapter.data.size == 2 }
        assertEquals("4", activity.workAdapter.data.first().type)
        assertEquals(4, activity.workAdapter.data.first().submitCount)

        // The native graphics mode set on this test makes draw() render real pixels, so the saved
        // PNG shows the actual screen.
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The folder is created if absent; the path is relative to the test's working directory.
        File("target/screenshots").mkdirs()
        File("target/screenshots/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val firstClass = activity.binding.classList.findViewHolderForAdapterPosition(0)!!.itemView
        // The first class's label shows its name with its student count, 6 in the seed.
        assertEquals("三年级一班（6人）", firstClass.findViewById<TextView>(R.id.class_name).text.toString())
    }

    @Test
    fun homeEntriesOpenTheirScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("home lists") { activity.classAdapter.data.size == 2 && activity.workAdapter.data.size == 5 }
        val app = shadowOf(activity)
        fun opened(view: View): Intent {
            // Each click first clears the limiter's stamps, because back-to-back clicks would
            // otherwise be refused and start nothing.
            forgetClicks()
            view.performClick()
            // nextStartedActivity takes the latest intent started from this activity off the
            // shadow's queue.
            return app.nextStartedActivity
        }
        for (list in listOf(activity.binding.classList, activity.binding.workList)) {
            // Measuring and laying the lists out at 480 by 800 makes them bind view holders, which
            // findViewHolderForAdapterPosition needs.
            list.measure(0, 0)
            list.layout(0, 0, 480, 800)
        }
        val secondClass = activity.binding.classList.findViewHolderForAdapterPosition(1)!!.itemView
        val students = opened(secondClass.findViewById(R.id.students_btn))
        assertEquals(StudentManageActivity::class.java.name, students.component!!.className)
        // The second class's seed id is c2; the students screen gets the whole ClassVO and the
        // ranking screen only the id string.
        assertEquals("c2", (students.getSerializableExtra("INTENT_KEY_CLASSVO") as ClassVO).id)
        val ranking = opened(secondClass.findViewById(R.id.ranking_btn))
        assertEquals(RankingActivity::class.java.name, ranking.component!!.className)
        assertEquals("c2", ranking.getStringExtra("INTENT_KEY_CLASS_ID"))
        assertEquals(PublishWorkActivity::class.java.name, opened(activity.binding.publishBtn).component!!.className)
        val work = opened(activity.binding.workList.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(WorkContentActivity::class.java.name, work.component!!.className)
        // The first work row carries the TaskReviewVO whose seed id is 5.
        assertEquals("5", (work.getSerializableExtra("INTENT_KEY_WORK_CONTENT_DATA") as TaskReviewVO).id)
    }
}
