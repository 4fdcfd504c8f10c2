/*
 * Helpers shared by the Robolectric tests: a polling wait over the main looper, and a reset of the
 * click limiter that reaches its timestamps field by name, so renaming that field breaks the
 * reset.
 */
package com.garvito.teacher

import android.os.Looper
import com.garvito.teacher.utils.rateLimiter
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (network replies resume on it), at most ten seconds. */
fun waitUntil(what: String = "condition", condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // After ten seconds, check throws IllegalStateException with the given label.
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/** The app-wide click limiter (utils.rateLimiter) keeps the stamps of earlier tests, whose clocks start alike: forget them. */
fun forgetClicks() =
    (rateLimiter.javaClass.getDeclaredField("timestamps").apply { isAccessible = true }.get(rateLimiter) as MutableMap<*, *>).clear()
