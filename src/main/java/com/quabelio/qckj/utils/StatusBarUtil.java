package com.quabelio.qckj.utils;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarUtil {

    /** 透明状态栏，页面延伸到其下 */
    public static void immersive(Activity activity) {
        BarUtils.transparentStatusBar(activity);
    }

    /** 状态栏深色图标 */
    public static void darkMode(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
