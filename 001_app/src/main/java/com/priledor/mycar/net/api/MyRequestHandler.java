/*
 * Turns raw HTTP outcomes into either a typed result or a library exception the rest of the app
 * can handle. requestSucceed checks the requested result type from the rawest form (Response,
 * Headers, body, bytes, stream, bitmap) down to text and Gson-parsed objects, and unwraps HttpData
 * envelopes by their success and token flags. requestFail maps low-level exceptions to the
 * library's timeout, server, network and cancel types with localized messages, and clears the
 * saved token on a TokenException. The Application is used only for string resources and the
 * connectivity service.
 */
package com.priledor.mycar.net.api;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priledor.mycar.R;
import com.priledor.mycar.net.exception.ResultException;
import com.priledor.mycar.net.exception.TokenException;
import com.priledor.mycar.phone.bean.HttpData;

import com.google.gson.JsonSyntaxException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.NullBodyException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.request.HttpRequest;
import app.core.util.PrefsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MyRequestHandler implements IRequestHandler {
    private final Application mApplication;

    public MyRequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Exception requestFail(HttpRequest<?> request, Exception e) {
        Exception result;
        // Every HttpException, the app's own TokenException and ResultException included, passes
        // through unchanged; TokenException is tested inside this branch because it is a subclass.
        if (e instanceof HttpException) {
            result = e;
            if (e instanceof TokenException) {
                // Clears the stored token so later reads find an empty value instead of the
                // rejected one.
                PrefsHelper.saveValue("SP_KEY_TOKEN", "");
            }
        } else if (e instanceof SocketTimeoutException) {
            // 请求超时
            result = new TimeoutException(mApplication.getString(R.string.http_server_out_time), e);
        } else if (e instanceof UnknownHostException) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which counts as offline
            // here.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // 有网络的情况下找不到服务器，代表服务器有问题，而不是客户端的问题
                result = new ServerException(mApplication.getString(R.string.http_server_error), e);
            } else {
                result = new NetworkException(mApplication.getString(R.string.http_network_error), e);
            }
        } else if (e instanceof IOException) {
            // Reached only by IOExceptions other than a timeout or unknown host, because those
            // subclasses are caught earlier; any of them is reported as a cancelled request.
            result = new CancelException(mApplication.getString(R.string.http_request_cancel), e);
        } else {
            // Anything else, such as a RuntimeException, is wrapped with its message and cause
            // kept.
            result = new HttpException(e.getMessage(), e);
        }
        return result;
    }

    @Override
    public Object requestSucceed(HttpRequest<?> request, Response response, Type type)
            throws ResultException, TokenException, DataException, NullBodyException, ResponseException, IOException {

        // A raw Response is returned before the success check, so callers asking for it also get
        // 4xx and 5xx replies.
        if (Response.class.equals(type)) {
            return response;
        }

        // Any non-2xx code, e.g. 404, fails here with the code and reason formatted into the
        // message.
        if (!response.isSuccessful()) {
            throw new ResponseException(String.format(mApplication.getString(R.string.http_response_error), response.code(),
                    response.message()), response);
        }

        if (Headers.class.equals(type)) {
            return response.headers();
        }

        ResponseBody body = response.body();

        if (body == null) {
            throw new NullBodyException(mApplication.getString(R.string.http_response_null_body));
        }

        if (ResponseBody.class.equals(type)) {
            return body;
        }

        // 返回字节数组
        if (type instanceof GenericArrayType) {
            // Only a generic array type whose component is byte is read whole into memory; other
            // array types fall through to JSON parsing.
            Type genericComponentType = ((GenericArrayType) type).getGenericComponentType();
            if (byte.class.equals(genericComponentType)) {
                return body.bytes();
            }
        }

        // 返回字节流
        if (InputStream.class.equals(type)) {
            return body.byteStream();
        }

        // 返回位图对象
        if (Bitmap.class.equals(type)) {
            // decodeStream returns null for data it cannot decode, so a Bitmap caller may receive
            // null.
            return BitmapFactory.decodeStream(body.byteStream());
        }

        String text;
        try {
            // string() consumes the body, so the raw-body, stream and bitmap cases above must
            // return before this point.
            text = body.string();
        } catch (IOException e) {
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        EasyLog.printJson(request, text);

        if (String.class.equals(type)) {
            return text;
        }

        // 解析 json
        Object data;
        try {
            data = GsonFactory.getSingletonGson().fromJson(text, type);
        } catch (JsonSyntaxException e) {
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        // A TokenException thrown here, once handed to requestFail, also clears the saved token;
        // other failures keep the HttpData inside the ResultException.
        if (data instanceof HttpData) {
            HttpData<?> result = (HttpData<?>) data;
            if (result.isRequestSucceed()) {
                return data;
            }
            if (result.isTokenFailure()) {
                throw new TokenException(mApplication.getString(R.string.http_token_error));
            }
            throw new ResultException(result.getMessage(), result);
        }

        return data;
    }

    /**
     * This and the next two methods keep the interface's default behaviour.
     */
    @Override
    public Type getType(Object api) {
        return IRequestHandler.super.getType(api);
    }

    @Override
    public Object readCache(HttpRequest request, Type type, long cacheTime) {
        return IRequestHandler.super.readCache(request, type, cacheTime);
    }

    @Override
    public boolean writeCache(HttpRequest request, Response response, Object result) {
        return IRequestHandler.super.writeCache(request, response, result);
    }
}
