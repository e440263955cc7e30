/*
 * Stand-in for EasyHttp (com.hjq.http, 11.x), which is not served here: only the members the app
 * calls. Requests are real HTTP through okhttp.
 */
package com.hjq.http.config;

import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.HttpRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    /** Turns a reply into the type the listener asks for; throws to fail the request. */
    Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    /** Turns any failure into the exception handed to the listener. */
    Exception requestFail(HttpRequest<?> httpRequest, Exception e);

    /** The type argument of the listener's OnHttpListener<T>, or Object when it gives none. */
    default Type getType(Object object) {
        for (Class<?> c = object == null ? null : object.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == OnHttpListener.class) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }

    default Object readCache(HttpRequest<?> httpRequest, Type type, long cacheTime) {
        return null;
    }

    default boolean writeCache(HttpRequest<?> httpRequest, Response response, Object result) {
        return false;
    }
}
