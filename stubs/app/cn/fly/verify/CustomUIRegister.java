package cn.fly.verify;

import android.view.View;

/** Stand-in for the carrier sign-in SDK's UI registry. */
public class CustomUIRegister {

    /** The stand-in opens its page at once, so it has no loading view to show. */
    public static void setCustomizeLoadingView(View view) {
    }
}
