package com.garvito.teacher.ui.work_content

import com.garvito.teacher.R
import com.garvito.teacher.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.SchoolServer

@RunWith(RobolectricTestRunner::class)
class WorkContentActivityTest {
    private val screens = WorkScreens()

    @Before
    fun start() = screens.start()

    @After
    fun close() = screens.destroy()

    /** A work opened from the home list: its header and receivers, one urged by the swipe menu, then all urged and all checked in one key. */
    @Test
    fun opensWorkUrgesAndExaminesInOneKey() {
        val screen = screens.workContent("3")
        assertEquals("教材跟读", screen.binding.toolbar.title)
        assertEquals("4/6", screen.binding.commitNum.text.toString())
        assertEquals(6, screen.adapter.data.size)
        assertEquals("未提交", screen.rowState("114"))

        screen.row("114").clickMenu("催促")
        waitUntil("urge") { receiver("114").urgeCount == 1 }

        screen.binding.urgeBt.performClick()
        waitUntil("urge all") { screen.rowState("114") == "未提交 · 已催促2次" }
        assertEquals(1, receiver("115").urgeCount)
        assertEquals(0, receiver("113").urgeCount)

        screen.binding.examineBt.performClick()
        waitUntil("examine all") { screen.rowState("116") == "已批阅" }
        assertEquals(listOf("3", "0", "2", "3", "3", "3"), SchoolServer.school.work("3").receivers.map { it.state })
        assertEquals("查看", screen.row("113").findViewById<android.widget.TextView>(R.id.examine_str).text.toString())

        passTime()
        screen.binding.examineBt.performClick()
        waitUntil("nothing left") { ShadowToast.getTextOfLatestToast() == "没有待批阅的作业" }
    }
}
