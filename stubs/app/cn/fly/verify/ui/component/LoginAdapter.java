package cn.fly.verify.ui.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

/** Stand-in for the carrier sign-in SDK's hook into its authorization page: its views and lifecycle. */
public class LoginAdapter {

    private Activity activity;
    private View[] views;

    public void attach(Activity activity, View... views) {
        this.activity = activity;
        this.views = views;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getContainerView() {
        return (ViewGroup) views[0];
    }

    public View getTitlelayout() {
        return views[1];
    }

    public View getBodyView() {
        return views[2];
    }

    public TextView getSecurityPhoneText() {
        return (TextView) views[3];
    }

    public CheckBox getAgreementCheckbox() {
        return (CheckBox) views[4];
    }

    public Button getLoginBtn() {
        return (Button) views[5];
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
