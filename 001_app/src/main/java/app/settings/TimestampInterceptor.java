/*
 * Request interceptor that adds a timestamp header with the current epoch time in milliseconds to
 * every request. Requests and responses otherwise go through the interface's default handling
 * unchanged.
 */
package app.settings;

import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;

import okhttp3.Request;
import okhttp3.Response;

public final class TimestampInterceptor implements IRequestInterceptor {

    @Override
    public Request interceptRequest(HttpRequest<?> httpRequest, Request request) {
        return IRequestInterceptor.super.interceptRequest(httpRequest, request);
    }

    @Override
    public void interceptArguments(HttpRequest<?> httpRequest, HttpParams params, HttpHeaders headers) {
        // The clock is read on each call, so no two requests share a cached value.
        headers.put("timestamp", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public Response interceptResponse(HttpRequest<?> httpRequest, Response response) {
        return IRequestInterceptor.super.interceptResponse(httpRequest, response);
    }
}
