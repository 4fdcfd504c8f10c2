/*
 * Formats dates as text: the current time with a fixed minute-precision pattern, or any date with
 * a caller-supplied pattern.
 */
package com.garvito.teacher.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateUtil {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    fun getFormatDate(): String = simpleDateFormat.format(Date())?:""

    fun getCustomeDate(date: Date, pattern: String): String = SimpleDateFormat(pattern).format(date)
}

fun Date.format(pattern: String): String = SimpleDateFormat(pattern).format(this)
