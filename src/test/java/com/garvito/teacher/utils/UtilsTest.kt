/*
 * Checks the helpers in utils under Robolectric, working on the application context and its cache
 * folder. The helpers are DataCleanManager's cache size, clearing and size format; DateUtil's and
 * a Date extension's formatting; and the limited click listener. The click test moves the main
 * looper's clock just past CLICK_LIMIT_MILLISECONDS so that a new window opens.
 */
package com.garvito.teacher.utils

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.garvito.teacher.ui.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun cacheSizeCountsNestedFilesAndClearingEmptiesTheCache() {
        File(app.cacheDir, "a.bin").writeBytes(ByteArray(1024))
        File(app.cacheDir, "sub").mkdirs()
        File(app.cacheDir, "sub/b.bin").writeBytes(ByteArray(512))
        // 1024 + 512 = 1536 bytes, 1.5 KB at two decimals. The file in sub is counted too, so the
        // size is summed through nested folders.
        assertEquals("1.50K", DataCleanManager.getTotalCacheSize(app))

        DataCleanManager.clearAllCache(app)
        assertFalse(File(app.cacheDir, "sub/b.bin").exists())
        assertEquals("0K", DataCleanManager.getTotalCacheSize(app))
    }

    @Test
    fun sizesAreFormattedInSteps() {
        // Below 1024 bytes the size shows as 0K. Each further factor of 1024 moves up a unit, M
        // then GB then TB, at two decimals.
        assertEquals("0K", DataCleanManager.getFormatSize(1023.0))
        assertEquals("2.00M", DataCleanManager.getFormatSize(2.0 * 1024 * 1024))
        assertEquals("1.25GB", DataCleanManager.getFormatSize(1.25 * 1024 * 1024 * 1024))
        assertEquals("3.00TB", DataCleanManager.getFormatSize(3.0 * 1024 * 1024 * 1024 * 1024))
    }

    @Test
    fun datesAreFormattedWithThePattern() {
        // Calendar months count from zero, so MARCH formats as 03. The seconds keep the current
        // time, and none of the patterns shows them.
        val date = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 5, 9, 7) }.time
        assertEquals("2026-03-05 09:07", DateUtil.simpleDateFormat.format(date))
        assertEquals("03/05", DateUtil.getCustomeDate(date, "MM/dd"))
        assertEquals("2026年03月05日", date.format("yyyy年MM月dd日"))
    }

    @Test
    fun aLimitedClickPassesOncePerWindow() {
        var clicks = 0
        val view = View(app).apply { id = View.generateViewId() }
        view.setLimitClickListener { clicks++ }
        view.performClick()
        // A second click at the same clock time is swallowed.
        view.performClick()
        assertEquals(1, clicks)
        // One millisecond past the limit is enough for the next click to pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLICK_LIMIT_MILLISECONDS + 1L))
        view.performClick()
        assertEquals(2, clicks)
    }
}
