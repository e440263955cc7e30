/*
 * Stand-in for EasyHttp (com.hjq.http, 11.x), which is not served here: only the members the app
 * calls. Requests are real HTTP through okhttp.
 */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request: the api object's fields become the body (JSON or form, as the server says), fields
 * marked {@link HttpHeader} become headers; the reply goes through the configured handler and the
 * listener is called on the main thread while its lifecycle owner is not destroyed.
 */
@SuppressWarnings("unchecked")
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mLifecycleOwner;
    private final IRequestServer mServer = EasyConfig.getInstance().getServer();
    private final IRequestHandler mHandler = EasyConfig.getInstance().getHandler();
    private final IRequestInterceptor mInterceptor = EasyConfig.getInstance().getInterceptor();
    private IRequestApi mRequestApi;

    public HttpRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    protected abstract String getRequestMethod();

    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        Type type = mHandler.getType(listener);
        Call call;
        try {
            call = mServer.getOkHttpClient().newCall(createRequest());
        } catch (Exception e) {
            Exception failure = mHandler.requestFail(this, e);
            post(() -> callback.onFail(failure));
            return;
        }
        post(() -> callback.onStart(call));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(callback, call, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result;
                try {
                    Response reply = mInterceptor == null ? response : mInterceptor.interceptResponse(HttpRequest.this, response);
                    result = mHandler.requestSucceed(HttpRequest.this, reply, type);
                } catch (Exception e) {
                    response.close();
                    fail(callback, call, e);
                    return;
                }
                if (!(result instanceof Response || result instanceof ResponseBody || result instanceof InputStream)) {
                    response.close();
                }
                post(() -> {
                    // The cache flag is always false: this stub never reads the server's cache
                    // mode or cache time, unlike EasyHttp, which can answer from its cache and
                    // pass true.
                    callback.onSucceed(result, false);
                    callback.onEnd(call);
                });
            }
        });
    }

    private void fail(OnHttpListener<Object> callback, Call call, Exception e) {
        Exception failure = mHandler.requestFail(this, e);
        post(() -> {
            callback.onFail(failure);
            callback.onEnd(call);
        });
    }

    private void post(Runnable runnable) {
        MAIN.post(() -> {
            if (mLifecycleOwner == null || mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }

    private Request createRequest() throws IllegalAccessException {
        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        for (Class<?> c = mRequestApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Every non-static, non-transient field is sent under its own name; this stub
                // reads no @HttpIgnore or @HttpRename, which EasyHttp honours.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(mRequestApi);
                if (field.isAnnotationPresent(HttpHeader.class)) {
                    headers.put(field.getName(), value == null ? null : String.valueOf(value));
                } else {
                    params.put(field.getName(), value);
                }
            }
        }
        if (mInterceptor != null) {
            mInterceptor.interceptArguments(this, params, headers);
        }
        RequestBody body;
        if (mServer.getBodyType() == BodyType.JSON) {
            body = RequestBody.create(GsonFactory.getSingletonGson().toJson(params.getParams()),
                    MediaType.get("application/json; charset=utf-8"));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            body = form.build();
        }
        Request.Builder builder = new Request.Builder()
                .url(mServer.getHost() + mRequestApi.getApi())
                .method(getRequestMethod(), body);
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = builder.build();
        return mInterceptor == null ? request : mInterceptor.interceptRequest(this, request);
    }
}
