/*
 * Installs a pretty-printing Logger adapter with no thread info and no method lines. isLoggable
 * returns BuildConfig.APP_IS_DEBUG for every message, so nothing prints when that flag is false.
 * Each initLog call adds another adapter.
 */
package com.garvito.teacher.utils

import com.garvito.teacher.BuildConfig
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

object AppLogger{
    fun initLog(){
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(2)
            .build()

        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy){
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return BuildConfig.APP_IS_DEBUG
            }
        })
    }
}
