package com.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ApiUtils {

    public interface Callback {
        void onResult(boolean success, String res);
    }

    /** 子线程GET请求，主线程回调：成功时为响应体，失败时为错误信息 */
    public static void get(String url, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                try (InputStream in = new URL(url).openStream()) {
                    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    main.post(() -> callback.onResult(true, body));
                }
            } catch (Exception e) {
                main.post(() -> callback.onResult(false, e.toString()));
            }
        }).start();
    }
}
