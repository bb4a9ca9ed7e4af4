package cn.fly.verify.datatype;

/** Stand-in for the carrier sign-in SDK's result: the token the app's server trades for the number. */
public class VerifyResult {

    private final String token;

    public VerifyResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
