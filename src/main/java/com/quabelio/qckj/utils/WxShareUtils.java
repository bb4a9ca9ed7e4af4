/*
 * Sends web page and image shares to WeChat. shareWeb builds a WXWebpageObject message and passes
 * it to initNetWorkImage. That method loads a thumbnail with Glide on an AsyncTask thread, then
 * attaches it and sends SendMessageToWX.Req with the caller's scene. sharePic compresses a given
 * bitmap into image bytes plus a 300×300 thumbnail and sends it, and it recycles the caller's
 * bitmap. drawableToBitmap turns bitmap and vector drawables into a Bitmap.
 */
package com.quabelio.qckj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.common.ext.ToastExtKt;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShareUtils {


    /**
     * 分享网页到微信，缩略图从网络加载
     */
    public static void shareWeb(Context context, String appId, String url, String title, String description, String imgUrl, int scene, boolean isNetWorkImage) {
        // A fresh IWXAPI is created on each call; no registration happens in this path.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            ToastExtKt.showToast("你还没有安装微信", true);
            return;
        }
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;//标题
        msg.description = description;//描述
        initNetWorkImage(api, context, imgUrl, scene, msg, isNetWorkImage);
    }

    /**
     * The message is sent from onPostExecute, so it reaches WeChat only after the image load
     * finishes or fails.
     */
    public static void initNetWorkImage(IWXAPI api, Context context, String imgUrl, int scene, WXMediaMessage msg, boolean isNetWorkImage) {
        // 创建一个 AsyncTask 来加载网络图片
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap bitmap = null;
                // submit().get() blocks until Glide finishes, which is why it runs in
                // doInBackground. override(150) asks for a 150×150 target, and any failure leaves
                // bitmap null.
                try {

                    // 使用 Glide 加载图片并创建 Bitmap
                    bitmap = Glide.with(context)
                            .asBitmap()
                            .load(imgUrl)
                            .override(150)  // 设置缩略图大小
                            .submit()
                            .get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // After a failed load, result is null here and the message is still sent.
                msg.setThumbImage(result);  //设置缩略图
                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Every web share uses the same transaction string, while sharePic uses a
                // timestamp.
                req.transaction = "webpage";
                req.message = msg;
                //发送场景 SendMessageToWX.Req.WXSceneTimeline 表示发送给朋友圈  WXSceneSession 表示发送给好友
                req.scene = scene;//发送的目标场景
                //调用api接口发送数据到微信
                api.sendReq(req);
            }
        }.execute();

    }

    /**
     * Drawable转Bitmap
     *
     * @param drawable Drawable
     * @return Bitmap
     */
    private static Bitmap  drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable returns its own bitmap. A VectorDrawable is drawn into a new one, and
        // any other type throws IllegalArgumentException.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable) {
            return getBitmap((VectorDrawable) drawable);
        } else {
            throw new IllegalArgumentException("Unsupported drawable type");
        }
    }
    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
        // Uses the vector's intrinsic size, so a 24×24 icon becomes a 24×24 bitmap. ARGB_4444
        // stores 2 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }


    public static void sharePic(Context context, String appId, Bitmap imgObj, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            ToastExtKt.showToast("你还没有安装微信", true);
            return;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Both the full image bytes and the thumbnail come from BitmapAndBase64, using the
        // caller's bitmap.
        byte[] bytes = BitmapAndBase64.bmpToByteArray(imgObj, 500);
        WXImageObject imageObject = new WXImageObject(bytes);
        Bitmap bmpThumbnail = BitmapAndBase64.thumbBmp(imgObj, 300, 300);
        // Recycled only after both derived copies exist, and the caller must not use imgObj after
        // this call.
        imgObj.recycle();

        WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.title = "title";
        msg.description = "description";

        // If thumbBmp returns null, the message is sent with no thumbnail.
        if (null != bmpThumbnail) {
            msg.thumbData = BitmapAndBase64.bmpToByteArray(bmpThumbnail, 30);
            msg.setThumbImage(bmpThumbnail);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each image share its own transaction value.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);

    }

}
