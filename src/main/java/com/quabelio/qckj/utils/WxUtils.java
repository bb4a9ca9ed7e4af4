/*
 * WeChat OpenSDK helpers for launching a mini program, starting OAuth login and turning the
 * returned code into user info over HTTP. login lazily creates and registers the shared api field,
 * and unRegister releases it. getUserInfo sends the code to the access_token endpoint and reads
 * openid and access_token, then _getUserInfo fetches /sns/userinfo. Every outcome, success or
 * error, reaches the same listener as a single string. WxResult and WxUserInfo mirror fields of
 * those JSON replies but are not filled in here.
 */
package com.quabelio.qckj.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.utils.ApiUtils;
import com.quabelio.qckj.bean.WxLoginParams;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WxUtils {

    /** 微信接口的协议与主机，系统属性 wx.api.host 可改 */
    private static final String API_HOST = System.getProperty("wx.api.host", "https://api.weixin.qq.com");

    /**
     * Shared by login and unRegister, while openMiniProgram uses its own local instance.
     */
    private IWXAPI api;

    public void openMiniProgram(Activity activity,WxLoginParams params){
         IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        // 填写小程序原始id
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        if (params!=null){
            req.userName = params.getUserName();
            // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.path = params.getPath();
            // 可选打开 开发版，体验版和正式版
            Integer type = params.getType();
            // Maps the params type to miniprogramType: null gives 0, 0 gives 1, 1 gives 2 and any
            // other value gives 0. For example, type 1 opens the trial build.
            if (type == null) {
                req.miniprogramType = 0;
            } else {
                if (type == 0) {
                    //开发版
                    req.miniprogramType = 1;
                } else if (type == 1) {
                    //体验版
                    req.miniprogramType = 2;
                } else {
                    //都没有默认正式
                    req.miniprogramType = 0;
                }
            }

        }

        api.sendReq(req);
    }

    public void login(Activity activity) {
        // Created on first login and reused afterwards, until unRegister is called.
        if (api == null)
            api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Registration happens before this check, so it runs even when WeChat is missing.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo ,
        // snsapi_friend ,
        // snsapi_message ,
        // snsapi_contact ,
        // 第三方程序不可用 snsapi_base
        req.scope = "snsapi_userinfo";
        // 自己应用独立开发，为区分哪个界面请求，少用
        // 第三方（服务商）开发，为区分公众号,使用wxapi.getPackageName()
        // 第三方（共用）开发，为区分应用,使用wxapi.getPackageName()  防止重复授权
        req.state = activity.getPackageName();
        // WeChat sends state back with the auth response, so the receiver can check that it
        // matches the package name.
        api.sendReq(req);
    }

    public void unRegister() {
        if (api != null)
            api.unregisterApp();
    }

    /**
     * code is the authorization code from the SendAuth response. The listener gets either the user
     * info JSON or an error text, and the caller must tell them apart from the content.
     */
    public void getUserInfo(String code, OnWxLoginListener listener) {
        String url = API_HOST + "/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        ApiUtils.get(url, (success, res) -> {
            if (!success) {
                listener.onLogin("getUserInfo:" + res);
                return;
            }
            try {
                JSONObject object = new JSONObject(res);
                // optString returns an empty string for a missing key, so an error reply without
                // openid or access_token is caught by the empty check below.
                String openId = object.optString("openid");
                String token = object.optString("access_token");
                if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
                    listener.onLogin("getUserInfo错误：openid/access_token为空：" + res);
                    return;
                }
                _getUserInfo(openId, token, listener);
            } catch (Exception e) {
                listener.onLogin("getUserInfo错误：" + e.getMessage());
            }
        });
    }

    /**
     * Second step of getUserInfo, which calls it only with a non-empty openId and token.
     */
    void _getUserInfo(String openId, String token, OnWxLoginListener listener) {
        String url = API_HOST + "/sns/userinfo?access_token=" + token + "&openid=" + openId;
        ApiUtils.get(url, (success, response) -> {
            if (!success) {
                listener.onLogin("_getUserInfo:" + response);
                return;
            }
            // The body is passed on unparsed, so an error JSON that arrives with success still
            // reaches the listener as if it were user info.
            listener.onLogin(response);
        });

    }

    public interface OnWxLoginListener {
        void onLogin(String res);
    }

    /**
     * A non-static inner class, so creating one needs an enclosing WxUtils instance.
     */
    public class WxResult {
        public String access_token;
        public int expires_in;
        public int errcode;
        public String errmsg;
        public String scope;
        public String refresh_token;
        public String openid;
        public String unionid;
    }

    public class WxUserInfo {
        public String openid;
        public String nickname;
        public int sex;
        public String province;
        public String city;
        public String country;
        public String headimgurl;
        public String unionid;
    }
}
