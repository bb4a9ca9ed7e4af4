package com.quabelio.qckj;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.quabelio.qckj.flysdk.OneKeyLoginUtils;

public class MyApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Utils.init(this);
        OneKeyLoginUtils.init();
    }
}
