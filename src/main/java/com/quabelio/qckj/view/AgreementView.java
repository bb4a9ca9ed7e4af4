package com.quabelio.qckj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 协议勾选：点击切换选中状态，isSelected() 即是否已同意 */
public class AgreementView extends TextView {

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setSelected(!isSelected()));
    }

    public void showCmccPrivacy() {
        setText("我已阅读并同意《中国移动认证服务条款》《用户协议》《隐私政策》");
    }
}
