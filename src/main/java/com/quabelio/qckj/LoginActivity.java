package com.quabelio.qckj;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.ext.ToastExtKt;
import com.quabelio.qckj.bean.WxLoginParams;
import com.quabelio.qckj.flysdk.OneKeyLoginUtils;
import com.quabelio.qckj.pay.model.PayModel;
import com.quabelio.qckj.pay.wx.PayWXUtil;
import com.quabelio.qckj.utils.MyViewToImageUtils;
import com.quabelio.qckj.utils.WxShareUtils;
import com.quabelio.qckj.utils.WxUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import cn.fly.verify.datatype.VerifyResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/** 登录页：输入框填JSON，一个按钮一个功能，显示登录结果 */
public class LoginActivity extends Activity {

    private static final String[] JOBS = {"一键登录", "微信登录", "微信支付", "微信业务", "打开小程序", "分享网页", "分享图片", "保存图片"};

    private final WxUtils wxUtils = new WxUtils();
    private LinearLayout page;
    EditText input;
    TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("JSON");
        page.addView(input);
        result = new TextView(this);
        page.addView(result);
        for (int i = 0; i < JOBS.length; i++) {
            Button button = new Button(this);
            button.setText(JOBS[i]);
            int job = i;
            button.setOnClickListener(v -> run(job));
            page.addView(button);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(page);
        setContentView(scrollView);
        EventBus.getDefault().register(this);
    }

    private void run(int job) {
        try {
            String text = input.getText().toString();
            JSONObject json = new JSONObject(text.isEmpty() ? "{}" : text);
            switch (job) {
                case 0:
                    OneKeyLoginUtils.login(this);
                    break;
                case 1:
                    wxUtils.login(this);
                    break;
                case 2:
                    new PayWXUtil(this).pay(new PayModel(json));
                    break;
                case 3:
                    new PayWXUtil(this).payTrans(json.optString("businessType"), json.optString("query"));
                    break;
                case 4:
                    wxUtils.openMiniProgram(this, new WxLoginParams(json));
                    break;
                case 5:
                    WxShareUtils.shareWeb(this, "YOUR_WECHAT_APP_ID", json.optString("url"), json.optString("title"),
                            json.optString("description"), json.optString("imgUrl"), SendMessageToWX.Req.WXSceneSession, true);
                    break;
                case 6:
                    MyViewToImageUtils.getInstance().viewToImage(this, page, SendMessageToWX.Req.WXSceneSession);
                    break;
                default:
                    MyViewToImageUtils.getInstance().viewToLocal(this, page);
            }
        } catch (JSONException e) {
            ToastExtKt.showToast(e.getMessage(), false);
        }
    }

    @Subscribe
    public void onOneKeyLogin(VerifyResult verifyResult) {
        result.setText(verifyResult.getToken());
    }

    @Subscribe
    public void onWxLogin(String userInfo) {
        result.setText(userInfo);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        wxUtils.unRegister();
        super.onDestroy();
    }
}
