/*
 * Renders a View into a Bitmap, then either shares it to WeChat or saves it. viewToImage and
 * viewToLocal first measure and lay out the view at screen size, then post the capture to a
 * Handler so drawing happens in a later message. loadBitmapFromView paints the background, or
 * white, and then the view into an ARGB_8888 bitmap of the laid-out size. viewSaveToLocal writes a
 * PNG to external storage, then inserts the same bitmap as a JPEG through MediaStore and reports
 * the result with a toast.
 */
package com.quabelio.qckj.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.common.ext.ToastExtKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MyViewToImageUtils {

    /**
     * Created lazily by getInstance. The class holds no other state, so the instance only gives
     * access to the two capture methods.
     */
    private static MyViewToImageUtils viewToImageUtils;

    private MyViewToImageUtils() {
    }

    /**
     * 单例模式，防多线程
     */
    public static MyViewToImageUtils getInstance() {
        if (viewToImageUtils == null) {
            synchronized (MyViewToImageUtils.class) {
                // The check is repeated inside the lock so that two threads that both saw null do
                // not each create an instance.
                if (viewToImageUtils == null) {
                    viewToImageUtils = new MyViewToImageUtils();
                }
            }
        }
        return viewToImageUtils;
    }

    /**
     * scene is passed straight to WxShareUtils.sharePic as the WeChat share target.
     */
    public void viewToImage(final Activity context, final View view, final int scene) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The view is sized to the full screen, for example 1080×2340 pixels, whatever its own
        // layout params say.
        layoutView(view, dm.widthPixels, dm.heightPixels);
        // new Handler() binds to the calling thread's Looper, so these methods must be called from
        // a thread that has one, normally the main thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = viewSaveToImage(view, "feteING_view2image");
                WxShareUtils.sharePic(context, "YOUR_WECHAT_APP_ID", bitmap, scene);
            }
        });
    }

    public void viewToLocal(final Activity context, final View view) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutView(view, dm.widthPixels, dm.heightPixels);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                viewSaveToLocal(context, view, "feteING_view2image");
            }
        });
    }

    /**
     * 按给定宽高测量并布局view
     */
    public static void layoutView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // The EXACTLY specs make the measured size equal the requested size, and layout then
        // places the view at the origin.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 将view绘制为Bitmap
     */
    public static Bitmap viewSaveToImage(View view, String imageName) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = loadBitmapFromView(view);
        view.destroyDrawingCache();
        return bitmap;
    }

    private static Bitmap loadBitmapFromView(View view) {
        // Width and height come from the last layout, and Bitmap.createBitmap throws when either
        // is 0, so layoutView must have run first.
        int w = view.getWidth();
        int h = view.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Drawable bgDrawable =view.getBackground();
        // Without a background the canvas is filled white, so transparent areas do not come out
        // transparent in the image.
        if (bgDrawable!=null) {
            bgDrawable.draw(c);
        }
        else {
            c.drawColor(Color.WHITE);
        }
        // Lays the view out again at the same size right before drawing.
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }

    /**
     * 保存到SD卡中
     */
    public static void viewSaveToLocal(Activity activity, View view, String imageName) {

        Bitmap bitmap = loadBitmapFromView(view);

        try {
            String sdStatus = Environment.getExternalStorageState();
            // An unmounted card is thrown into the catch below, which only prints the error, and
            // the gallery save still runs.
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { //检测sd是否可用
                throw new Exception("创建文件失败!");
            }
            File sdCardDir = Environment.getExternalStorageDirectory();
            Log.e("ssh", sdCardDir.toString());
            // The name is fixed for each imageName, so each save replaces the previous file.
            File file = new File(sdCardDir, imageName + ".png");//将要保存图片的路径
            FileOutputStream bos = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 90 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.destroyDrawingCache();

        // Runs whether or not the file write succeeded, using the same bitmap.
        saveImage29(activity, bitmap, imageName);
    }


    /**
     * 通过MediaStore保存到相册
     */
    private static void saveImage29(Context context, Bitmap mBitmap, String imageName) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The insert has no content values, and the returned Uri is where the JPEG is written.
        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try {
            OutputStream outStream = resolver.openOutputStream(insertUri,"rw");
            // JPEG at quality 90, and compress returns false when writing fails.
            boolean success = mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);

            if (success) {
                ToastExtKt.showToast("保存成功", true);
                outStream.close();
            } else {
                ToastExtKt.showToast("保存失败", true);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ToastExtKt.showToast("保存失败", true);
        }
    }

}
