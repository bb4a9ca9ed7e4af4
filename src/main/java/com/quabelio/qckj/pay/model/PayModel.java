package com.quabelio.qckj.pay.model;

import org.json.JSONObject;

/** 服务端返回的微信预支付订单 */
public class PayModel {

    private String appId;
    private String partnerid;
    private String prepay_id;
    private String nonceStr;
    private String timestamp;
    private String paySign;

    public PayModel(JSONObject json) {
        appId = json.optString("appId");
        partnerid = json.optString("partnerid");
        prepay_id = json.optString("prepay_id");
        nonceStr = json.optString("nonceStr");
        timestamp = json.optString("timestamp");
        paySign = json.optString("paySign");
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPaySign() {
        return paySign;
    }
}
