/*
 * Starts WeChat payments through the WeChat OpenSDK. The constructor creates one IWXAPI. pay
 * checks that WeChat is installed and new enough, stores the PayModel, registers the app and calls
 * genPayReq. genPayReq copies the server-provided order fields into the shared PayReq and sends
 * it. payTrans makes the same checks but sends a WXOpenBusinessView request. genPayReq depends on
 * pay having set both req and payModel first.
 */
package com.quabelio.qckj.pay.wx;

import android.content.Context;
import android.widget.Toast;

import com.quabelio.qckj.pay.model.PayModel;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayWXUtil {
    private Context context;

    private IWXAPI iwxapi;
    private PayModel payModel;

    public PayWXUtil(Context context) {
        this.context = context;
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    }

    /**
     * Shared between pay and genPayReq, and replaced with a new PayReq at the start of pay and
     * payTrans.
     */
    PayReq  req;
    public void pay(PayModel payModel) {
         req = new PayReq();
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信，请安装后再支付", Toast.LENGTH_SHORT).show();
            return;
        }

        // The installed WeChat must report an API level of at least Build.PAY_SUPPORTED_SDK_INT,
        // otherwise a toast is shown and nothing is sent.
        boolean isPaySupported = iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {

            Toast.makeText(context, "您当前的微信版本不支持支付功能，请升级版本后再支付", Toast.LENGTH_SHORT).show();
            return;
        }
        // payModel is stored only after both checks pass, so genPayReq never sees a model from a
        // refused call.
        this.payModel = payModel;
        //注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        //发送请求
        genPayReq();


    }

    public void payTrans(String businessType, String query) {
        this.req = new PayReq();
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信，请安装后再支付", Toast.LENGTH_SHORT).show();
            return;
        }

        boolean isPaySupported = iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {

            Toast.makeText(context, "您当前的微信版本不支持支付功能，请升级版本后再支付", Toast.LENGTH_SHORT).show();
            return;
        }
        //注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // businessType and query are passed to WeChat exactly as given, without any checking here.
        WXOpenBusinessView.Req valueReq = new WXOpenBusinessView.Req();
        valueReq.businessType = businessType;
        valueReq.query = query;
        iwxapi.sendReq(valueReq);
    }


    /**
     * 生成微信请求参数
     */
    private void genPayReq() {
        // Every field comes from PayModel unchanged except packageValue, which is fixed.
        req.appId = payModel.getAppId();
        req.partnerId = payModel.getPartnerid();
        req.prepayId = payModel.getPrepay_id();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = payModel.getNonceStr();
        req.timeStamp = payModel.getTimestamp();
        // The signature is taken as provided and not computed on the device.
        req.sign = payModel.getPaySign();
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        iwxapi.sendReq(req);
    }
}
