package com.common.ext;

import com.blankj.utilcode.util.ToastUtils;

public final class ToastExtKt {

    public static void showToast(String msg, boolean isLong) {
        if (isLong) {
            ToastUtils.showLong(msg);
        } else {
            ToastUtils.showShort(msg);
        }
    }
}
