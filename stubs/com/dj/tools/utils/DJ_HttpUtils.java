/*
 * Stand-in for the DJ channel SDK's HTTP helper: a real form-encoded POST off the main thread,
 * with urlRequestEnd (the answer) or urlRequestException (no 200 answer) on the main thread.
 */
package com.dj.tools.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class DJ_HttpUtils {

    public void doPost(Activity activity, final String url, final Map<String, String> params,
                       final UrlRequestCallBack callBack, Object tag) {
        final DJ_CallBackResult result = new DJ_CallBackResult();
        result.obj = url;
        callBack.urlRequestStart(result);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = post(url, params, result);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.urlRequestEnd(result);
                        } else {
                            callBack.urlRequestException(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean post(String url, Map<String, String> params, DJ_CallBackResult result) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code == 200 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    body.write(chunk, 0, n);
                }
                in.close();
            }
            result.backString = body.toString("UTF-8");
            conn.disconnect();
            return code == 200;
        } catch (Exception e) {
            result.backString = String.valueOf(e);
            return false;
        }
    }
}
