/*
 * Reads the app name, server address, auth values and WeChat and QQ sharing keys from string
 * resources, once, when the object is first touched. App.instance must already be set by then.
 */
package com.garvito.teacher.utils

import com.garvito.teacher.R
import com.garvito.teacher.ui.App

object Configuration {
    val appName = App.instance.getString(R.string.app_name)
    val baseUrl = App.instance.getString(R.string.netapi)
    val authorization = App.instance.getString(R.string.Authorization)
    val tenant = App.instance.getString(R.string.tenant)
    val token = App.instance.getString(R.string.token)
    val wechat_appid = App.instance.getString(R.string.JShare_Wechat_AppID)
    val wechat_appsecret = App.instance.getString(R.string.JShare_Wechat_AppSecret)
    val wechat_oauth2_api = App.instance.getString(R.string.wechat_oauth2_api)
    val qq_appid = App.instance.getString(R.string.JShare_QQ_AppID)
    val qq_appkey = App.instance.getString(R.string.JShare_QQ_AppKey)
    //消课二维码内容前缀
    val hexiao = "VICTORIA_QR_CODE_CONTENT:"
}
