package com.quabelio.qckj.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelio.qckj.R;
import com.quabelio.qckj.view.AgreementView;

/** 按 res/layout/activity_auth_login.xml 手写的视图绑定（Maven 构建没有 view binding） */
public final class ActivityAuthLoginBinding {

    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final TextView tvMobile;
    public final AgreementView cbAgree;
    public final TextView tvLogin;

    private ActivityAuthLoginBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        tvMobile = rootView.findViewById(R.id.tv_mobile);
        cbAgree = rootView.findViewById(R.id.cb_agree);
        tvLogin = rootView.findViewById(R.id.tv_login);
    }

    public static ActivityAuthLoginBinding inflate(LayoutInflater inflater) {
        return new ActivityAuthLoginBinding((LinearLayout) inflater.inflate(R.layout.activity_auth_login, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
