/*
 * Wraps Fly Verify one-key login. init submits the privacy grant and prefetches the number through
 * pre. login checks carrier and SDK support, sets the timeout and the custom MyLoginAdapter page,
 * then starts verify. A non-empty token is posted on EventBus for whichever subscriber finishes
 * the login. Every other outcome opens LoginActivity instead, and every callback closes the auth
 * page through quit. init and pre only proceed when the app's package name equals one fixed value,
 * and login has no such check.
 */
package com.quabelio.qckj.flysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.fly.FlySDK;
import cn.fly.verify.CustomUIRegister;
import cn.fly.verify.FlyVerify;
import cn.fly.verify.PreVerifyCallback;
import cn.fly.verify.VerifyCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.VerifyResult;

import com.blankj.utilcode.util.ToastUtils;
import com.common.utils.LogUtil;
import com.common.utils.SysUtils;
import com.quabelio.qckj.LoginActivity;
import com.quabelio.qckj.MyApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * 一键登录
 */
public class OneKeyLoginUtils {

    /**
     * Call after the user has accepted the privacy policy, because it reports the grant to the SDK
     * before prefetching.
     */
    public static void init() {
        if (!MyApplication.context.getPackageName().equals("com.kjl.szhr")) {
            return;
        }
        //隐私授权成功，需要调用该接口提交授权信息
        FlySDK.submitPolicyGrantResult(true);

        //预取号
        pre();

    }


    /**
     * The prefetch result is only logged and nothing is stored; verify later does its own request.
     */
    public static void pre() {
        if (!MyApplication.context.getPackageName().equals("com.kjl.szhr")) {
            return;
        }

        FlyVerify.preVerify(new PreVerifyCallback() {
            public void onComplete(Void data) {

                LogUtil.e("预取号成功>>");
            }

            public void onFailure(VerifyException e) {

                LogUtil.e("预取号失败>>" + e.getCode() + "," + e.getMessage() + "," + e.getCause());
            }
        });
    }

    public static void login(Context context) {
        /* 获取运营商类型值，仅1、2、3支持一键登录 **/
        int type = SysUtils.INSTANCE.getCellularOperatorType();
        // Only operator types 1, 2 and 3 continue, so for example 0 or 4 shows the toast and
        // returns.
        if (type != 1 && type != 2 && type != 3) {
            ToastUtils.showShort("不支持一键登录，请选择其它登录方式");
            return;
        }

        // A supported carrier type still fails here if the SDK reports that verification is
        // unsupported on this device.
        if (!FlyVerify.isVerifySupport()) {
            ToastUtils.showShort("不支持一键登录，请选择其它登录方式");
            return;
        }

        //设置超时时间，单位是毫秒
        FlyVerify.setTimeOut(3000);

        //自定义的页面
        FlyVerify.setAdapterClass(MyLoginAdapter.class);
        //跳转登录页面的loadingview，可自定义
        CustomUIRegister.setCustomizeLoadingView(new View(getContext(context)));

        //开始请求
        FlyVerify.verify(new VerifyCallback() {
            // Null data or an empty token is treated the same as a failure and falls back to
            // LoginActivity.
            public void onComplete(VerifyResult data) {
                if (data != null && !TextUtils.isEmpty(data.getToken())) {
                    EventBus.getDefault().post(data);
                    quit();
                } else {
                    toLoginActivity(context);
                    quit();
                }

            }


            // Code, message and cause are logged before falling back, because the user only sees
            // the normal login screen.
            public void onFailure(VerifyException e) {
                LogUtil.e("取号失败>>" + e.getCode() + "," + e.getMessage() + "," + e.getCause());
                toLoginActivity(context);
                quit();
            }

            // Choosing another login method and cancelling both lead to LoginActivity, the same as
            // a failure.
            public void onOtherLogin() {
                //跳转其他登录方式，根据开发者的设计执行相关操作
                toLoginActivity(context);
                quit();
            }

            public void onUserCanceled() {
                //跳转其他登录方式，根据开发者的设计执行相关操作
                toLoginActivity(context);
                quit();
            }
        });
    }

    /**
     * Callbacks may arrive after the calling screen has closed, so a destroyed or finishing
     * Activity is swapped for the application context.
     */
    private static Context getContext(Context context) {
        Context c = context;
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            if (activity.isDestroyed() || activity.isFinishing())
                c = MyApplication.context;

        }
        return c;

    }

    private static void toLoginActivity(Context context) {
        Context c = getContext(context);
        Intent intent = new Intent(c, LoginActivity.class);
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // application-context fallback needs it.
        if (!(c instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }


    public static void quit() {
        FlyVerify.finishOAuthPage();
    }

}
