/*
 * Replaces the Fly Verify SDK's one-key authorization page with the app's own layout, while still
 * driving the SDK's own controls. On creation it hides the SDK body and title, inflates the
 * binding into the SDK container and copies the masked phone number into it. The custom login
 * button ticks the SDK's agreement checkbox and clicks the SDK's login button. The isClick flag is
 * shared by the click listener and a delayed reset, so taps are debounced. onResume refreshes the
 * number display.
 */
package com.quabelio.qckj.flysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.ui.component.LoginAdapter;

import com.common.pop.LoadingDialog;
import com.quabelio.qckj.databinding.ActivityAuthLoginBinding;
import com.quabelio.qckj.utils.StatusBarUtil;

public class MyLoginAdapter extends LoginAdapter {

    private ActivityAuthLoginBinding vb;
    private LinearLayout vgContainer;
    private Activity mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // init uses getActivity() and the SDK container views, so it runs after the base class has
        // finished its onCreate.
        init();
    }


    private void init() {
        mContext = getActivity();
        StatusBarUtil.immersive(mContext);
        StatusBarUtil.darkMode(mContext);
        loadingDialog = new LoadingDialog(mContext);
        vgContainer = (LinearLayout) getContainerView();
        // The SDK body and title are hidden rather than removed, and the click handler below still
        // reaches getLoginBtn() and getAgreementCheckbox().
        getBodyView().setVisibility(View.GONE);
        getTitlelayout().setVisibility(View.GONE);
        vb = ActivityAuthLoginBinding.inflate(mContext.getLayoutInflater());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        vgContainer.addView(vb.getRoot(), layoutParams);
        // Copies the SDK's masked number text into the custom layout.
        vb.tvMobile.setText(getSecurityPhoneText().getText().toString());

        // Back closes the whole SDK authorization page.
        vb.ivBack.setOnClickListener(view -> FlyVerify.finishOAuthPage());
        vb.cbAgree.showCmccPrivacy();


        vb.tvLogin.setOnClickListener(view -> {
            // A tap made while isClick is still true is dropped.
            if (isClick) return;
            isClick = true;
            // The SDK checkbox is forced on, so the custom cbAgree selection alone decides whether
            // login may proceed.
            getAgreementCheckbox().setChecked(true);
            if (!vb.cbAgree.isSelected()) {
                Toast.makeText(mContext, "请先阅读并同意用户协议和隐私政策后再继续操作", Toast.LENGTH_SHORT).show();
                // isClick is reset at once on refusal, so the user can tap again right after
                // agreeing.
                isClick = false;
                return;
            }
            // Hands the actual login to the SDK's own button.
            getLoginBtn().performClick();
            // 500ms内防止重复点击
            new Handler().postDelayed(() -> {
                // A second tap 300 ms after the first is ignored, and one at 600 ms is accepted.
                isClick = false;
            }, 500);
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        //刷新本机号码显示
        vb.tvMobile.setText(getSecurityPhoneText().getText().toString());
    }

    LoadingDialog loadingDialog;
    /**
     * Any message dismisses loadingDialog, whatever its what value.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();
        }
    };
    boolean isClick = false;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending messages with what 0 so none reach loadingDialog after the page is gone.
        handler.removeMessages(0);
    }
}
