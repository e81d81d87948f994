/*
 * Talks to the advert server, which has two endpoints: fetching the app config and posting advert
 * records. Parameters and the URL are built on the caller's thread from FhLibInit and FhLibConfig,
 * then the HTTP call runs on one shared background thread. A fetched config is stored in
 * DataBaseLoader, FhLibConfig and FhLibApp before the callback. Results and errors are posted to
 * the main thread, and every exception is caught and turned into onError.
 */
package com.fh.library.tools.net;

import android.os.Handler;
import android.os.Looper;

import com.fh.library.FhLibApp;
import com.fh.library.config.FhLibConfig;
import com.fh.library.config.FhLibInit;
import com.fh.library.tools.database.DataBaseLoader;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.model.AdvertModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与广告服务器通信：获取应用配置（GET /app/config）和上报广告记录（POST /advert/record）。
 * 请求在后台线程执行，结果回到主线程；失败只记录日志并回调 onError，不向调用方抛出。
 */
public class FhNetLoader {
    private static final String TAG = "FhNetLoader";
    private static final String PATH_CONFIG = "/app/config";
    private static final String PATH_RECORD = "/advert/record";
    private static final int TIMEOUT_MS = 10_000;
    /**
     * With one thread, requests run one at a time in the order they are submitted. The daemon
     * thread does not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "FhNetLoader");
        thread.setDaemon(true);
        return thread;
    });

    public interface NetCallback {
        void onSuccess(String response);

        void onError(String msg);
    }

    /**
     * Fire-and-forget form: there is no callback, and failures are only logged.
     */
    public static void pushRecord(String posId, int status, String data) {
        pushRecord(posId, status, data, null);
    }

    /**
     * 上报广告记录，status：0 请求，1 展示，2 点击，3 关闭，4 跳过，-1 错误
     */
    public static void pushRecord(String posId, int status, String data, NetCallback cb) {
        Map<String, String> params = commonParams();
        // Nulls become empty strings because URLEncoder.encode throws on a null value.
        params.put("posId", posId == null ? "" : posId);
        params.put("status", String.valueOf(status));
        params.put("data", data == null ? "" : data);
        // The base URL is read now, so a later setBaseUrl does not affect a record already queued.
        String url = FhLibConfig.getBaseUrl() + PATH_RECORD;
        EXECUTOR.execute(() -> {
            try {
                // The form body keeps insertion order, for example
                // "packageName=…&channel=…&version=…&umKey=…&posId=p&status=1&data=…".
                String body = request("POST", url, encode(params));
                answerSuccess(cb, body);
            } catch (Exception e) {
                answerError(cb, "pushRecord(" + posId + ", " + status + ") failed: " + e);
            }
        });
    }

    /**
     * 获取应用配置：广告列表存入数据库，激活广告间隔、审核状态和整个配置保存到 FhLibConfig
     */
    public static void getAppConfig(NetCallback cb) {
        // The common parameters go in the query string of a GET request.
        String url = FhLibConfig.getBaseUrl() + PATH_CONFIG + "?" + encode(commonParams());
        EXECUTOR.execute(() -> {
            try {
                String body = request("GET", url, null);
                // The body must be a JSON object; anything else throws JSONException and ends in
                // onError.
                JSONObject config = new JSONObject(body);
                List<AdvertModel> adverts = new ArrayList<>();
                JSONArray advList = config.optJSONArray("advList");
                // A missing advList gives an empty list, and saving that clears the stored
                // adverts.
                for (int i = 0; advList != null && i < advList.length(); i++) {
                    JSONObject item = advList.getJSONObject(i);
                    AdvertModel model = new AdvertModel();
                    model.setName(item.optString("name"));
                    model.setPosId(item.optString("posId"));
                    model.setAdvert_param_2(item.optString("advert_param_2"));
                    model.setWidth(item.optInt("width"));
                    model.setHeight(item.optInt("height"));
                    adverts.add(model);
                }
                // The adverts are saved before the other fields are read, so an exception on
                // activeAdvTime (a non-numeric value) leaves the new list stored but the config
                // unchanged, and reports onError.
                DataBaseLoader.saveAdverts(adverts);
                if (config.has("activeAdvTime")) {
                    FhLibConfig.setActiveAdvTime(config.getLong("activeAdvTime"));
                }
                // A missing isCheck counts as false.
                FhLibApp.setAppChecking(config.optBoolean("isCheck", false));
                // The config is stored last, just before the callback, so onSuccess can read
                // values such as appId from it.
                FhLibConfig.setAppConfig(config);
                answerSuccess(cb, body);
            } catch (Exception e) {
                answerError(cb, "getAppConfig() failed: " + e);
            }
        });
    }

    // 每个请求都携带的应用信息
    private static Map<String, String> commonParams() {
        // LinkedHashMap keeps the parameter order stable in every request.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("packageName", FhLibInit.getPackageName());
        params.put("channel", FhLibInit.getChannel());
        params.put("version", FhLibInit.getVersionName());
        params.put("umKey", FhLibInit.getUmKey());
        return params;
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Form encoding turns a space into '+', so {"a": "x y"} becomes "a=x+y".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String request(String method, String url, String formBody) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // A null body means a request with no output, as used by the GET.
            if (formBody != null) {
                byte[] bytes = formBody.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The length is in bytes, not characters, because each Chinese character takes
                // three bytes in UTF-8.
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = conn.getResponseCode();
            // Any status outside 200–299 throws; for example, a 404 gives "HTTP 404 for GET
            // <url>".
            if (code < 200 || code >= 300) {
                throw new IllegalStateException("HTTP " + code + " for " + method + " " + url);
            }
            // The whole response is read into memory in 4096-byte chunks and decoded as UTF-8.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // The connection is released on both success and failure.
            conn.disconnect();
        }
    }

    private static void answerSuccess(NetCallback cb, String body) {
        if (cb != null) {
            // A null callback is skipped; otherwise the result is delivered on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(body));
        }
    }

    private static void answerError(NetCallback cb, String msg) {
        // The error is logged (when debug is on) even if nobody is listening.
        Lg.e(TAG, msg);
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(() -> cb.onError(msg));
        }
    }
}
