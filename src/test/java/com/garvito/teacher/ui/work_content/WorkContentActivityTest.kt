/*
 * Tests the work content screen opened from the home list: its header, submit count and receiver
 * rows. A single receiver is urged through the swipe menu, then all are urged and all examined
 * with one key each, and the server's records are checked after each step.
 */
package com.garvito.teacher.ui.work_content

import com.garvito.teacher.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.SchoolServer

@RunWith(RobolectricTestRunner::class)
class WorkContentActivityTest : WorkScreens() {
    /** A work from the home list: header, receivers, one urged by the swipe menu, then all urged and all checked in one key. */
    @Test
    fun opensWorkUrgesAndExaminesInOneKey() {
        val screen = workContent("3")
        assertEquals("教材跟读", screen.binding.toolbar.title)
        // Four of the six receivers have submitted.
        assertEquals("4/6", screen.binding.commitNum.text.toString())
        assertEquals("未提交", screen.rowState("114"))

        screen.row("114").clickText("催促")
        waitUntil("urge") { receiver("114").urgeCount == 1 }
        screen.binding.urgeBt.performClick()
        waitUntil("urge all") { screen.rowState("114") == "未提交 · 已催促2次" }
        // Task 114, at index 1, was urged once alone and once by urge-all, so its count is two.
        assertEquals(listOf(0, 2, 1, 0, 0, 0), SchoolServer.school.work("3").receivers.map { it.urgeCount })

        screen.binding.examineBt.performClick()
        waitUntil("examine all") { screen.rowState("116") == "已批阅" }
        // Examine-all marks receivers "3" but leaves task 114 ("0") and the receiver in state "2"
        // unchanged.
        assertEquals(listOf("3", "0", "2", "3", "3", "3"), SchoolServer.school.work("3").receivers.map { it.state })
        // Moves the clock past the click limit so the second examine click is handled.
        passTime()
        screen.binding.examineBt.performClick()
        waitUntil("nothing left") { ShadowToast.getTextOfLatestToast() == "没有待批阅的作业" }
    }
}
