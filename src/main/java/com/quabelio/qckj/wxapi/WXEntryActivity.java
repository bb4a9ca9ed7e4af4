package com.quabelio.qckj.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.quabelio.qckj.utils.WxUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/** 微信回调页（清单中的别名 com.kjl.szhr.wxapi.WXEntryActivity）：用授权码换用户信息，交给登录页 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && !TextUtils.isEmpty(((SendAuth.Resp) resp).code)) {
            new WxUtils().getUserInfo(((SendAuth.Resp) resp).code, res -> EventBus.getDefault().post(res));
        }
    }
}
