package com.quabelio.qckj.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapAndBase64 {

    /** 压缩为JPEG，逐步降低质量直到不超过 maxKb，最低质量时停止 */
    public static byte[] bmpToByteArray(Bitmap bmp, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 0) {
            out.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** 缩放出一张新的缩略图，原图可随后回收 */
    public static Bitmap thumbBmp(Bitmap bmp, int width, int height) {
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, width, height, true);
        return thumb != bmp ? thumb : bmp.copy(bmp.getConfig(), false);
    }
}
