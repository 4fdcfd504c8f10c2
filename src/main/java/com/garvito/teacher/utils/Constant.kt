/*
 * Holds app-wide constants: network timeouts, a fixed user agent, request codes, a mobile number
 * pattern, and string keys that screens use to pass values through intents and bundles. The mobile
 * pattern accepts exactly eleven digits starting with 1, so 13800000000 passes and a ten-digit
 * number fails. Each key's value equals its own name, except BUNDLE_KEY_WORK_CONTENT, which equals
 * INTENT_KEY_WORK_CONTENT, so data put under one is read back by the other.
 */
package com.garvito.teacher.utils

object Constant {
    //网络请求超时时间
    const val CONNECT_TIME_OUT = 15000L
    /**
     * All three timeouts share one value, so connecting, reading and writing each allow the same
     * wait.
     */
    const val READ_TIME_OUT = 15000L
    const val WRITE_TIME_OUT = 15000L
    /**
     * A fixed string, so every device sends the same identity whatever its real system version.
     */
    const val USER_AGENT =
        "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36"

    /**
     * The two request codes differ so a result handler can tell which launch returned.
     * KEY_REQUEST_CODE_IMAGE_PICKER below is a third, separate value.
     */
    const val IMAGE_PICKER = 1002
    const val REQUEST_CODE_SELECT = 1001

    //手机号正则表达式：中华人民共和国大陆出行号段
    const val REGEX_MOBILE_SIMPLE = "^[1]\\d{10}$"

    // intent传值相关
    const val INTENT_KEY_IS_ADD = "INTENT_KEY_IS_ADD"

    // intent传值相关
    const val INTENT_KEY_CLASS_ID = "INTENT_KEY_CLASS_ID"
    //是否从个人入口进入的
    const val INTENT_KEY_PERSONAL_ENTER = "INTENT_KEY_PERSONAL_ENTER"
    //作业详情
    const val INTENT_KEY_WORK_CONTENT = "INTENT_KEY_WORK_CONTENT"
    //点击的学生id
    const val INTENT_KEY_CLICK_STUDENT_ID = "INTENT_KEY_CLICK_STUDENT_ID"
    //学生详情
    const val INTENT_KEY_STUDENT_DETAIL = "INTENT_KEY_STUDENT_DETAIL"
    /**
     * Keys are plain strings, so a sender and a receiver agree only when both use the same
     * constant.
     */
    const val INTENT_KEY_REST_LOGIN_SHOW_DIALOG = "INTENT_KEY_REST_LOGIN_SHOW_DIALOG"
    //登录重启页面
    const val INTENT_KEY_REST_LOGIN = "INTENT_KEY_REST_LOGIN"
    //添加学生搜索用
    const val INTENT_KEY_SEARCH_ADD_STUDENT = "INTENT_KEY_SEARCH_ADD_STUDENT"
    const val INTENT_KEY_SELECT_WORK_CLASS_ID = "INTENT_KEY_SELECT_WORK_CLASS_ID"
    const val INTENT_KEY_SELECT_WORK_DONE_DATA = "INTENT_KEY_SELECT_WORK_DONE_DATA"
    //已经批改
    const val INTENT_KEY_IS_ALREADY_EXAMIN = "INTENT_KEY_IS_ALREADY_EXAMIN"
    //作业分享的class
    const val INTENT_KEY_BASE_WORK = "INTENT_KEY_BASE_WORK"
    //发布作业second选择是老师端分享进来的
    const val BUNDLE_KEY_PUBLISH_WORK_SECOND_SELECT_DATA = "BUNDLE_KEY_PUBLISH_WORK_SECOND_SELECT_DATA"
    //发布作业第一步带过来的content
    const val BUNDLE_KEY_PUBLISH_WORK_CONTENT_DATA = "BUNDLE_KEY_PUBLISH_WORK_CONTENT_DATA"
    //选择课程列表数据穿过去
    const val INTENT_KEY_CLASSVO = "INTENT_KEY_CLASSVO"
    //选择课程跳转会来的data数据
    const val INTENT_KEY_WORK_CONTENT_DATA = "INTENT_KEY_WORK_CONTENT_DATA"
    //选择作业单个类型
    const val INTENT_KEY_NAME_TYPE = "INTENT_KEY_NAME_TYPE"
    //选择作业传递的view
    const val INTENT_KEY_INFLATE_VIEW = "INTENT_KEY_INFLATE_VIEW"
    //主页的作业id
    const val INTENT_KEY_MAIN_WORK_ID = "INTENT_KEY_MAIN_WORK_ID"
    //主页的作业内容
    const val INTENT_KEY_MAIN_WORK_CONTENT = "INTENT_KEY_MAIN_WORK_CONTENT"
    //分享链接
    const val INTENT_KEY_SHARE_URL = "INTENT_KEY_SHARE_URL"
    //webview的链接
    const val INTENT_KEY_WEB_URL = "INTENT_KEY_WEB_URL"
    //webview的标题
    const val INTENT_KEY_WEB_TITLE = "INTENT_KEY_WEB_TITLE"
    //学生内容
    const val INTENT_KEY_STUDENT_CONTENT = "INTENT_KEY_STUDENT_CONTENT"
    //编辑的名字
    const val INTENT_KEY_EDIT_NAME = "INTENT_KEY_EDIT_NAME"

    // 跳转页面参数处理
    const val BUNDLE_KEY_MOBILE = "BUNDLE_KEY_MOBILE"
    /**
     * Equal keys overwrite each other in one Intent or Bundle, so a new key needs a value not
     * already used here.
     */
    const val BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE"
    //验证码登录
    const val BUNDLE_KEY_ISVERCODE_LOGIN = "BUNDLE_KEY_ISVERCODE_LOGIN"
    //点击作业的分类Type
    const val BUNDLE_KEY_CLASSIFY_TYPE = "BUNDLE_KEY_CLASSIFY_TYPE"
    //点击作业的分类id
    const val BUNDLE_KEY_CLASSIFY_ID = "BUNDLE_KEY_CLASSIFY_ID"

    // data数据传递
    const val BUNDLE_KEY_WORK_CONTENT = "INTENT_KEY_WORK_CONTENT"
    //权限申请在回调里面
    const val KEY_REQUEST_CODE_IMAGE_PICKER = 0
}
