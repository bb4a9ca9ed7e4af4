package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.VerifyResult;

/** Stand-in for the carrier sign-in SDK's sign-in callback. */
public interface VerifyCallback {

    void onComplete(VerifyResult data);

    void onFailure(VerifyException e);

    void onOtherLogin();

    void onUserCanceled();
}
