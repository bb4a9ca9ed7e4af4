package cn.fly.verify;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.fly.FlySDK;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.ui.component.LoginAdapter;

/** Stand-in for the carrier sign-in SDK: it reads the SIM's number and opens AuthPageActivity. */
public class FlyVerify {

    static Class<? extends LoginAdapter> adapterClass = LoginAdapter.class;
    static VerifyCallback callback;
    static Activity page;

    /** The phone's own number, or null when it has no SIM number. */
    static String phoneNumber() {
        String number = ActivityThread.currentApplication().getSystemService(TelephonyManager.class).getLine1Number();
        return TextUtils.isEmpty(number) ? null : number;
    }

    private static VerifyException refusal() {
        if (!FlySDK.isPolicyGranted()) return new VerifyException(6119, "privacy policy not granted");
        return phoneNumber() == null ? new VerifyException(6102, "no SIM number") : null;
    }

    public static void preVerify(PreVerifyCallback preVerifyCallback) {
        VerifyException e = refusal();
        if (e != null) preVerifyCallback.onFailure(e);
        else preVerifyCallback.onComplete(null);
    }

    public static boolean isVerifySupport() {
        return phoneNumber() != null;
    }

    /** The stand-in answers at once, so it has no time-out. */
    public static void setTimeOut(int timeOutMillis) {
    }

    public static void setAdapterClass(Class<? extends LoginAdapter> cls) {
        adapterClass = cls;
    }

    public static void verify(VerifyCallback verifyCallback) {
        VerifyException e = refusal();
        if (e != null) {
            verifyCallback.onFailure(e);
            return;
        }
        callback = verifyCallback;
        Context context = ActivityThread.currentApplication();
        context.startActivity(new Intent(context, AuthPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void finishOAuthPage() {
        if (page != null) page.finish();
    }
}
