/*
 * Builds and sends HTTP requests through one OkHttp client and reports each answer asynchronously.
 * getInstance lazily creates the single ApiClient. send turns an Endpoint, an optional path id, a
 * body and a query map into a Request, adds the default headers, enqueues it and returns the Call.
 * OkHttp runs the call on its own threads; the callback reads the body there, then posts the
 * result to the main thread through mainHandler. cancel finds calls by the tag that was given to
 * send.
 */
package com.dalteza.fusionapplication.data.api;

import android.os.Handler;
import android.os.Looper;

import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.format.ContextUtilsKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The one HTTP client of the app, shared by ApiManager, HostApi and the repositories. The base URL
 * is read on every call from AppConsts.apiUrl, so AppUtils.applyConfiguration takes effect at
 * once. Answers are handed to the listener on the main thread.
 */
public final class ApiClient {

    /**
     * A call that is not cancelled gets exactly one of these callbacks, on the main thread.
     * onResponse also receives non-2xx codes, so the caller must check code itself.
     */
    public interface Listener {
        void onResponse(int code, String body);

        void onFailure(IOException e);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static ApiClient instance;

    private final OkHttpClient http = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * A GET sends the body's fields as query parameters; every other method sends the body as
     * JSON. A body is a JSONObject, a String of JSON or any object Gson can write.
     */
    public Call send(Endpoint endpoint, Object id, Object body, Map<String, ?> query, Object tag, Listener listener) {
        // Ensures exactly one slash between base and path. For example, an apiUrl ending in "api"
        // and CLIENT's "/client" give "api/client", because substring(1) drops the path's leading
        // slash.
        String base = AppConsts.apiUrl.endsWith("/") ? AppConsts.apiUrl : AppConsts.apiUrl + "/";
        HttpUrl.Builder urlBuilder = HttpUrl.get(base + endpoint.path(id).substring(1)).newBuilder();
        if (query != null) {
            for (Map.Entry<String, ?> entry : query.entrySet()) {
                // Null query values are left out rather than sent as "null".
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        RequestBody requestBody = null;
        if ("GET".equals(endpoint.method)) {
            if (body != null) {
                try {
                    JSONObject object = body instanceof JSONObject ? (JSONObject) body : new JSONObject(toJson(body));
                    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // A JSON null becomes the text "null", and a nested object or array
                        // becomes its JSON text. A body that does not parse as a JSON object adds
                        // no parameters at all.
                        urlBuilder.addQueryParameter(key, object.opt(key).toString());
                    }
                } catch (JSONException ignored) {
                }
            }
        } else {
            // A null body is sent as "{}", so POST, PUT and DELETE always carry a JSON body.
            requestBody = RequestBody.create(JSON, toJson(body));
        }
        Request.Builder request = new Request.Builder()
                .url(urlBuilder.build())
                .method(endpoint.method, requestBody)
                .tag(tag);
        for (Map.Entry<String, String> header : ContextUtilsKt.buildDefaultHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        Call call = http.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call reports nothing, so its listener is never called.
                if (!call.isCanceled()) {
                    mainHandler.post(() -> listener.onFailure(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String text;
                try {
                    // The body is read fully here, off the main thread, and the response is closed
                    // in finally whether or not reading fails. A read failure goes to onFailure
                    // instead of onResponse.
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(() -> listener.onResponse(code, text));
            }
        });
        return call;
    }

    /** Cancels every queued or running call sent with this tag. */
    public void cancel(Object tag) {
        for (Call call : http.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : http.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    private String toJson(Object body) {
        if (body == null) return "{}";
        if (body instanceof JSONObject || body instanceof String) return body.toString();
        return gson.toJson(body);
    }
}
