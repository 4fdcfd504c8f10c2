/*
 * Application entry point: it records itself as the global instance, sets up logging, registers
 * with the WeChat SDK and supplies the Dagger component that injects the screens.
 */
package com.garvito.teacher.ui

import com.garvito.teacher.di.DaggerAppComponent
import com.garvito.teacher.utils.AppLogger
import com.garvito.teacher.utils.Configuration
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

class App : DaggerApplication() {

    override fun onCreate() {
        // Set before super.onCreate, so anything that runs inside it can already read instance.
        instance = this
        super.onCreate()
        AppLogger.initLog()
        WXAPIFactory.createWXAPI(this, Configuration.wechat_appid).registerApp(Configuration.wechat_appid)
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> =
        DaggerAppComponent.builder().create(this)

    companion object {
        lateinit var instance: App
    }
}
