/*
 * Base class for the work tests, with helpers shared by them. Every activity opened through open
 * is recorded and destroyed after the test, newest first. next builds the activity that another
 * one started last, after checking its class. workContent goes through the home list to a work's
 * content screen. The top-level helpers find rows by task id, find and click views by their text,
 * look up server receivers, and run the main looper's clock.
 */
package com.garvito.teacher.ui.work_content

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garvito.teacher.R
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.ui.App
import com.garvito.teacher.ui.main.MainActivity
import com.garvito.teacher.forgetClicks
import com.garvito.teacher.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.SchoolServer
import java.time.Duration

/** The base of the work tests: the screens a test opens are destroyed after it (they share EventBus and ActivityManager). */
abstract class WorkScreens {
    /**
     * Controllers of the activities this test opened, in the order they were opened.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    /** A fresh server and no click rate limits left by earlier tests (the clock restarts with each test). */
    @Before
    fun start() {
        SchoolServer.start()
        forgetClicks()
    }

    /**
     * Records the controller so destroy can tear the activity down after the test.
     */
    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { controllers += it }.setup().get()

    /** The screen that [from] started last. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        // Fails at once if the started screen is not the expected class.
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    /** A student's examine screen opened directly. */
    fun <T : Activity> examine(cls: Class<T>, taskId: String, checked: Boolean = false) = open(cls, Intent(App.instance, cls)
        .putExtra("INTENT_KEY_STUDENT_CONTENT", TaskReceiverVO().apply { id = taskId })
        .putExtra("INTENT_KEY_IS_ALREADY_EXAMIN", checked))

    /** The home screen, then the work content screen of its work [workId]. */
    fun workContent(workId: String): WorkContentActivity {
        // Home must show its five works before the chosen one is looked up by id and started.
        val home = open(MainActivity::class.java)
        waitUntil("home works") { home.workAdapter.data.size == 5 }
        WorkContentActivity.start(home, home.workAdapter.data.first { it.id == workId })
        return next(home, WorkContentActivity::class.java).also { waitUntil("receivers") { it.adapter.data.isNotEmpty() } }
    }

    @After
    fun destroy() = controllers.reversed().forEach { it.pause().stop().destroy() }
}

fun WorkContentActivity.row(taskId: String): View =
    binding.swipeRecyclerView.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it.id == taskId })!!.itemView

fun WorkContentActivity.rowState(taskId: String) = row(taskId).findViewById<TextView>(R.id.state_str).text.toString()

/**
 * All descendant views whose text contains `text`. The list is empty when there is none.
 */
fun View.findText(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

/** Clicks the view showing this text (or its clickable parent, as in a swipe menu). */
fun View.clickText(text: String) {
    var clickable = findText(text).single()
    // Walks up the parents until one has a click listener, then clicks it. There must be exactly
    // one match.
    while (!clickable.hasOnClickListeners()) clickable = clickable.parent as View
    clickable.performClick()
}

/**
 * The server's receiver record with this task id, searched across all works.
 */
fun receiver(taskId: String) = SchoolServer.school.works.flatMap { it.receivers }.first { it.id == taskId }

/** Lets the clock run (by default past the click rate limit, 700 ms). */
fun passTime(millis: Long = 1000) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
