/*
 * Stores each key's last accepted uptime in milliseconds and lets a key pass again only after
 * strictly more than the timeout. For example, with 1 s and a pass at 5000, a call at 6000 fails
 * and one at 6001 passes.
 */
package com.garvito.teacher.utils

import android.os.SystemClock
import java.util.concurrent.TimeUnit

/** Lets a key through at most once per timeout. */
class RateLimiter<in KEY>(timeout: Int, timeUnit: TimeUnit) {
    private val timestamps = HashMap<KEY, Long>()
    private val timeout = timeUnit.toMillis(timeout.toLong())

    @Synchronized
    fun shouldFetch(key: KEY): Boolean {
        val lastFetched = timestamps[key]
        val now = SystemClock.uptimeMillis()
        if (lastFetched == null || now - lastFetched > timeout) {
            timestamps[key] = now
            return true
        }
        return false
    }
}
