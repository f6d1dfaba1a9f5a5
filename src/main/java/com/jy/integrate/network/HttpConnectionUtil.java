/*
 * Runs form-encoded POST requests off the main thread and hands each outcome back on it.
 * asyncConnect queues a task on a shared cached pool, and connect performs the whole exchange
 * there, returning the body or null. A Runnable posted to the main-looper Handler then turns null
 * into onFault and any other result into onComplete, passing along the caller's custom object.
 * encode builds the request body from the parameter map before the connection opens.
 */
package com.jy.integrate.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 HTTP 请求：请求在后台线程执行，参数按表单编码 POST，结果回到主线程（回调里会弹窗、启动页面）。
 */
public class HttpConnectionUtil {

    private static final String TAG = "HttpConnectionUtil";
    /**
     * The same 15000 ms, that is 15 seconds, applies to connecting and to reading. A stalled
     * server raises a timeout IOException, which becomes null and therefore onFault.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * A cached pool reuses an idle thread or creates a new one, so concurrent requests do not wait
     * behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever pool thread
     * finished the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Only POST exists; its name() is passed straight to setRequestMethod.
     */
    public enum HttpMethod {
        POST
    }

    public interface HttpConnectionCallback {
        /** 网络错误或 HTTP 状态不是 200 */
        void onFault();

        /**
         * custom is the object given to asyncConnect, handed back untouched so the caller can
         * carry context through the request.
         */
        void onComplete(String response, Object custom);
    }

    public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method,
                                    final Object custom, final HttpConnectionCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Blocking network call on the pool thread; every IOException arrives here as
                // null.
                final String response = connect(url, params, method);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A 200 answer with an empty body gives "" rather than null, so it still
                        // reaches onComplete.
                        if (response == null) {
                            callback.onFault();
                        } else {
                            callback.onComplete(response, custom);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the body of a 200 answer, or null on any failure.
     */
    private static String connect(String url, Map<String, Object> params, HttpMethod method) {
        HttpURLConnection conn = null;
        try {
            // The body is built before the connection opens; with null or empty params it is zero
            // bytes and the POST is still sent.
            byte[] body = encode(params).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The fixed length equals body.length, so the request streams unbuffered with a
            // matching Content-Length; writing any other number of bytes would fail.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Any status other than 200 counts as a failure, including other 2xx codes such as 201
            // or 204.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, url + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            // Copies the stream in 4096-byte chunks until read returns -1 at the end of the
            // stream.
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return buffer.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, url + " failed: " + e);
            return null;
        } finally {
            // disconnect runs on every path, including the early non-200 return and the catch.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // a parameter without a value is left out
                if (entry.getValue() == null) {
                    continue;
                }
                // The separator goes only between kept pairs, so a skipped null leaves no stray
                // '&'. For example, a=1, b=null, c=2 in that iteration order gives a=1&c=2.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are URL-encoded as UTF-8, so a space becomes '+'. Non-String
                // values go through String.valueOf, so the integer 5 becomes "5".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
