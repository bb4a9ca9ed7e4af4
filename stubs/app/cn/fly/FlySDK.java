package cn.fly;

/** Stand-in for the carrier sign-in SDK's entry: it keeps the user's privacy grant. */
public class FlySDK {

    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
