/*
 * Receives WeChat's callback intent, passes it to the WeChat API with this activity as the
 * handler, and closes at once. Incoming requests are ignored. A response posts the message only
 * when its error code is ERR_OK, so a cancelled or failed share posts nothing.
 */
package com.garvito.teacher.wxapi

import android.app.Activity
import android.os.Bundle
import com.garvito.teacher.model.base.BusMessage
import com.garvito.teacher.utils.Configuration
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/** WeChat's reply to a share: a shared work is told to its examine screen (2302). */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, Configuration.wechat_appid).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) EventBus.getDefault().post(BusMessage.create(2302))
    }
}
