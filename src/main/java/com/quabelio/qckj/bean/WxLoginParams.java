package com.quabelio.qckj.bean;

import org.json.JSONObject;

/** 打开小程序的参数：原始id、页面路径、版本类型 */
public class WxLoginParams {

    private final String userName;
    private final String path;
    private final Integer type;

    public WxLoginParams(JSONObject json) {
        userName = json.optString("userName");
        path = json.optString("path");
        type = json.has("type") ? json.optInt("type") : null;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public Integer getType() {
        return type;
    }
}
