/*
 * Sends form-encoded requests on a new thread for each call. asyncConnect encodes the map, and
 * connect performs the request and reads the whole body as UTF-8. The outcome goes to exactly one
 * of the callback's methods, on that same worker thread, so callers have to switch threads
 * themselves before touching any UI.
 */
package com.jy.integrate.network;

import com.jy.integrate.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 异步HTTP请求：在后台线程以表单编码发送参数，结果在该线程回调
 */
public class HttpConnectionUtil {

    public enum HttpMethod {GET, POST}

    public interface HttpConnectionCallback {
        /**
         * 网络错误或非2xx应答
         */
        void onFault();

        void onComplete(String data, Object tag);
    }

    /**
     * callback must be non-null; tag is passed back unchanged to onComplete.
     */
    public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method,
                                    final Object tag, final HttpConnectionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = connect(url, encode(params), method);
                } catch (IOException e) {
                    LogUtil.e("request " + url + " failed: " + e);
                    callback.onFault();
                    return;
                }
                callback.onComplete(result, tag);
            }
        }).start();
    }

    /**
     * Keys and values are URL-encoded in UTF-8 and joined with &. For example, a="x y" and b=null
     * give a=x+y&b=null, in the map's iteration order. A null map gives an empty string.
     */
    private static String encode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (null != params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String connect(String url, String query, HttpMethod method) throws IOException {
        boolean post = method == HttpMethod.POST;
        // GET appends ?query only when there is something to append; POST keeps the URL bare and
        // sends the query as the body.
        HttpURLConnection connection = (HttpURLConnection) new URL(post || query.isEmpty() ? url : url + "?" + query).openConnection();
        try {
            // Allows 15 seconds to connect and 15 seconds to read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method.name());
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // For example, 204 is read as success with an empty body, while 301 or 404 become an
            // IOException.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs after both success and failure, releasing the connection.
            connection.disconnect();
        }
    }
}
