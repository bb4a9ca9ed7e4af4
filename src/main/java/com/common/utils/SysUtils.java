package com.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.Utils;

public final class SysUtils {

    public static final SysUtils INSTANCE = new SysUtils();

    /** 运营商类型：1 移动，2 联通，3 电信，0 其它或无SIM卡 */
    public int getCellularOperatorType() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        switch (String.valueOf(tm.getSimOperator())) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
