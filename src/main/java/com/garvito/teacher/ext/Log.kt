/*
 * Sends debug or warning messages through Logger under a tag chosen at each call.
 */
package com.garvito.teacher.ext

import com.orhanobut.logger.Logger

fun logd(msg: String, tag: String) = Logger.t(tag).d(msg)

fun logw(msg: String, tag: String) = Logger.t(tag).w(msg)
