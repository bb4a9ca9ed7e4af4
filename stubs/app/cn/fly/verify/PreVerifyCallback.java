package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;

/** Stand-in for the carrier sign-in SDK's pre-fetch callback. */
public interface PreVerifyCallback {

    void onComplete(Void data);

    void onFailure(VerifyException e);
}
