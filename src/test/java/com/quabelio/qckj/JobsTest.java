package com.quabelio.qckj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.common.utils.SysUtils;
import com.quabelio.qckj.utils.MyViewToImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import host.Phone;
import host.WeChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {

    private LoginActivity page;

    @Before
    public void start() throws Exception {
        page = (LoginActivity) Phone.start();
    }

    private void run(String job, String json) {
        page.input.setText(json);
        ArrayList<View> buttons = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(buttons, job, View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private static String toast() {
        idle();
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String shown() {
        return page.result.getText().toString();
    }

    @Test
    public void oneKeyLoginPostsTokenOnlyAfterAgreeingAndBackLandsOnLoginPage() throws Exception {
        run("一键登录", "");
        Activity auth = Phone.next(started());
        auth.findViewById(R.id.iv_back).performClick();
        assertTrue(auth.isFinishing());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        run("一键登录", "");
        auth = Phone.next(started());
        assertEquals("138****5678", ((TextView) auth.findViewById(R.id.tv_mobile)).getText().toString());
        auth.findViewById(R.id.tv_login).performClick();
        assertEquals("请先阅读并同意用户协议和隐私政策后再继续操作", toast());
        assertFalse(auth.isFinishing());
        auth.findViewById(R.id.cb_agree).performClick();
        auth.findViewById(R.id.tv_login).performClick();
        assertTrue(auth.isFinishing());
        assertFalse(shown().isEmpty());
    }

    @Test
    public void oneKeyLoginOnlyForChinaMobileUnicomTelecom() {
        TelephonyManager telephony = page.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator("46011");
        assertEquals(3, SysUtils.INSTANCE.getCellularOperatorType());
        shadowOf(telephony).setSimOperator("46009");
        assertEquals(2, SysUtils.INSTANCE.getCellularOperatorType());
        shadowOf(telephony).setSimOperator("310260");
        run("一键登录", "");
        assertEquals("不支持一键登录，请选择其它登录方式", toast());
        assertNull(started());
    }

    @Test
    public void weChatLoginShowsProfileAndCodeWorksOnce() throws Exception {
        run("微信登录", "");
        Phone.next(started());
        Intent answer = started();
        Phone.next(answer);
        await(() -> shown().contains("nickname"));
        assertTrue(shown(), shown().contains("\"nickname\":\"微信用户"));
        Phone.next(answer);
        await(() -> shown().contains("40029"));
        assertTrue(shown(), shown().startsWith("getUserInfo错误：openid/access_token为空"));
    }

    @Test
    public void payAndBusinessViewAndMiniProgramReachWeChat() {
        run("微信支付", "{'appId':'wxa','partnerid':'p1','prepay_id':'wx1','nonceStr':'n1','timestamp':'1700000000','paySign':'s1'}");
        PayReq pay = new PayReq();
        pay.fromBundle(started().getExtras());
        assertEquals("wxa p1 wx1 n1 1700000000 s1 Sign=WXPay",
                String.join(" ", pay.appId, pay.partnerId, pay.prepayId, pay.nonceStr, pay.timeStamp, pay.sign, pay.packageValue));
        run("微信业务", "{'businessType':'b1','query':'q1'}");
        run("打开小程序", "{'userName':'gh_1','path':'p','type':0}");
        run("打开小程序", "{'userName':'gh_1','type':1}");
        run("打开小程序", "{'userName':'gh_1','type':7}");
        assertEquals("openBusinessView [YOUR_WECHAT_APP_ID, b1, q1, null, null, null]"
                        + "|launchWXMiniprogram [YOUR_WECHAT_APP_ID, gh_1, p, 1, ]|launchWXMiniprogram [YOUR_WECHAT_APP_ID, gh_1, , 2, ]"
                        + "|launchWXMiniprogram [YOUR_WECHAT_APP_ID, gh_1, , 0, ]",
                String.join("|", WeChat.requests.subList(WeChat.requests.size() - 4, WeChat.requests.size())));
    }

    @Test
    public void shareWebPageAndPictureSendWhatWeChatTakes() throws Exception {
        File thumb = File.createTempFile("thumb", ".png");
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(thumb));
        run("分享网页", "{'url':'https://example.com/a','title':'T','description':'D','imgUrl':'" + thumb.toURI() + "'}");
        Intent[] sent = new Intent[1];
        await(() -> (sent[0] = started()) != null);
        SendMessageToWX.Req web = new SendMessageToWX.Req(sent[0].getExtras());
        assertEquals("https://example.com/a T D", ((WXWebpageObject) web.message.mediaObject).webpageUrl + " " + web.message.title + " " + web.message.description);
        assertTrue(web.message.thumbData.length > 0);
        run("分享图片", "");
        SendMessageToWX.Req picture = new SendMessageToWX.Req(started().getExtras());
        assertTrue(((WXImageObject) picture.message.mediaObject).imageData.length > 0);
        assertTrue(picture.message.thumbData.length <= 65536);
    }

    @Test
    public void savePictureOfPageAndOfUnmeasuredView() {
        run("保存图片", "");
        assertEquals("保存成功", toast());
        ShadowToast.reset();
        MyViewToImageUtils.getInstance().viewToLocal(page, new TextView(page));
        assertEquals("保存成功", toast());
    }

    @Test
    public void withoutWeChatEachJobSaysSo() {
        shadowOf(page.getPackageManager()).removePackage(WeChat.PACKAGE);
        run("微信登录", "");
        assertEquals("请安装微信", toast());
        run("微信支付", "");
        assertEquals("您还没有安装微信，请安装后再支付", toast());
        run("分享网页", "");
        assertEquals("你还没有安装微信", toast());
        assertNull(started());
    }
}
