package cn.fly.verify.common.exception;

/** Stand-in for the carrier sign-in SDK's error: a code and a message. */
public class VerifyException extends Exception {

    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
