/*
 * Wraps an int code for event-bus posts; create gives the same result as the constructor.
 */
package com.garvito.teacher.model.base

/** 2302: a work was shared to WeChat; 2303: a checked work's screen was left. */
class BusMessage(val what: Int) {
    companion object {
        fun create(what: Int) = BusMessage(what)
    }
}
