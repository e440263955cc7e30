/*
 * Points the HTTP client at a fixed local-network host and sends request bodies as JSON; cache
 * mode, cache time and the OkHttp client keep the interface defaults.
 */
package com.priledor.mycar.net;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;

import okhttp3.OkHttpClient;

public class TestServer implements IRequestServer {

    @Override
    public CacheMode getCacheMode() {
        return IRequestServer.super.getCacheMode();
    }

    @Override
    public String getHost() {
        return "http://192.168.3.9:8089/yunphone/";
    }

    @Override
    public long getCacheTime() {
        return IRequestServer.super.getCacheTime();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return IRequestServer.super.getOkHttpClient();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
