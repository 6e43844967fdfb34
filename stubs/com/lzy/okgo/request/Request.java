/* Stand-in for OkGo's request (see com.lzy.okgo.OkGo): builds an OkHttp request from the URL, headers and params, and runs it with the retries OkGo is set to. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
        headers.put(OkGo.getInstance().getCommonHeaders());
        params.put(OkGo.getInstance().getCommonParams());
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    public R params(String key, File file, String fileName, MediaType contentType) {
        params.put(key, file, fileName, contentType);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    protected abstract okhttp3.Request buildRequest();

    protected okhttp3.Request.Builder newBuilder(String fullUrl) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(fullUrl).tag(tag);
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    public void execute(Callback<T> callback) {
        OkGo okGo = OkGo.getInstance();
        okGo.getDelivery().post(() -> callback.onStart(this));
        final okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliver(callback, com.lzy.okgo.model.Response.error(e, null, null));
            return;
        }
        enqueue(okGo.getOkHttpClient().newCall(request), callback, 0);
    }

    private void enqueue(Call call, Callback<T> callback, int attempt) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Here every IOException on a call that was not cancelled is retried, up to the
                // retry count; OkGo itself retries only after a socket timeout.
                if (!call.isCanceled() && attempt < OkGo.getInstance().getRetryCount()) {
                    enqueue(call.clone(), callback, attempt + 1);
                } else {
                    deliver(callback, com.lzy.okgo.model.Response.error(e, call, null));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                // Every status, 404 and 5xx included, goes through convertResponse here; OkGo
                // itself reports a 404 or any code of 500 or more through onError without
                // converting the body.
                try {
                    T body = callback.convertResponse(response);
                    deliver(callback, com.lzy.okgo.model.Response.success(body, call, response));
                } catch (Throwable t) {
                    deliver(callback, com.lzy.okgo.model.Response.error(t, call, response));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(Callback<T> callback, com.lzy.okgo.model.Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.isSuccessful()) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }

    protected static void appendQuery(StringBuilder sb, HttpParams params) {
        boolean first = sb.indexOf("?") < 0;
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                sb.append(first ? '?' : '&');
                first = false;
                sb.append(encode(entry.getKey())).append('=').append(encode(value));
            }
        }
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
