package com.garvito.teacher.di.annotation

/** The work type names, indexed by the work's type "0".."4". */
fun getWorkTypeStr() = arrayOf("听说", "趣配音", "教材跟读", "单词听写", "闯关")
