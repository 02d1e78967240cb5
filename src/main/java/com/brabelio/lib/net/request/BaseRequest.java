/*
 * Subclasses fix the action and add fields through param in their constructors; a caller then sets
 * a listener and calls submit. The queued task reports a start message, runs
 * ModuleInitializer.init, sends the request and reports the parsed reply or the server's
 * error_message; any exception becomes one fixed failure message. Every report passes through
 * sendResult.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.bean.UserInfo;
import com.brabelio.lib.core.AppContext;
import com.brabelio.lib.util.Logger;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the server: an HTTP POST of form fields to server_domain/action, with the user's
 * id and password when logged in, answered with JSON. The status goes to the listener on the main
 * thread: -1 onError, 0 onStart, 1 onSuccess.
 */
public class BaseRequest<T extends Simple> {
    public interface Listener<R> {
        default void onStart(String msg) {
        }

        void onError(String msg);

        void onSuccess(R result);
    }

    final AppContext appContext;
    private final String action;
    private final Class<T> type;
    /**
     * Insertion order is kept, so body fields appear in the order param was called.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    @SuppressWarnings("rawtypes")
    Listener listener;

    BaseRequest(AppContext appContext, String action, Class<T> type) {
        this.appContext = appContext;
        this.action = action;
        this.type = type;
    }

    final void param(String name, Object value) {
        // A null value is sent as the text null; a repeated name replaces the earlier value but
        // keeps its place.
        params.put(name, String.valueOf(value));
    }

    public void setListener(Listener<?> listener) {
        this.listener = listener;
    }

    public void submit() {
        RequestQueue.execute(() -> {
            sendMessage(0, "正在加载...");
            try {
                ModuleInitializer.init(appContext);
                T result = sendRequest();
                if (isSuccess(result)) {
                    sendResult(1, result);
                } else {
                    sendMessage(-1, result.getError_message());
                }
            } catch (Exception e) {
                Logger.error(action + ": " + e);
                sendMessage(-1, "网络连接失败,请稍后再试");
            }
        });
    }

    T sendRequest() throws IOException {
        Map<String, String> fields = new LinkedHashMap<>(params);
        UserInfo user = appContext.getUser();
        if (user != null) {
            // putIfAbsent lets a subclass's own user_id win: CoinRequest's user_id is sent instead
            // of the logged-in id, while password is still added.
            fields.putIfAbsent("user_id", String.valueOf(user.getId()));
            fields.putIfAbsent("password", user.getPassword());
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // The first field gets no '&'. Example: comment_list for question 7, page 1, user 5
            // gives question_id=7&page=1&user_id=5&password=...
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(appContext.getServerDomain() + "/" + action).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // For an HTTP status of 400 or more this throws, and the catch in submit reports it as a
        // network failure.
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
                onProgress(reply.size(), conn.getContentLength());
            }
        }
        return new Gson().fromJson(reply.toString("UTF-8"), type);
    }

    /**
     * Called as the reply arrives; total is -1 when the server does not say.
     */
    void onProgress(int read, int total) {
    }

    boolean isSuccess(Simple simple) {
        // A null reply, as Gson gives for an empty body, counts as failure.
        return simple != null && simple.getError_code() == 0;
    }

    void sendMessage(int status, String msg) {
        sendResult(status, msg);
    }

    @SuppressWarnings("unchecked")
    void sendResult(final int status, final Object result) {
        // The listener is read when the posted task runs, so one set after submit still gets later
        // reports; with none set, reports are dropped.
        RequestQueue.post(() -> {
            if (listener == null) return;
            if (status < 0) listener.onError((String) result);
            else if (status == 0) listener.onStart((String) result);
            else listener.onSuccess(result);
        });
    }
}
