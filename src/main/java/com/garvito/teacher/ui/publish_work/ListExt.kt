package com.garvito.teacher.ui.publish_work

/** The ids as the server takes them: "a,b,c". */
fun listToString(list: List<*>): String = list.joinToString(",")
