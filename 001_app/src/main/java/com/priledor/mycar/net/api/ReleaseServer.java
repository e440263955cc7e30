/*
 * Supplies a host and the JSON body type to the HTTP client, leaving cache mode, cache time and
 * the OkHttp client at the interface defaults.
 */
package com.priledor.mycar.net.api;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;

import okhttp3.OkHttpClient;

public class ReleaseServer implements IRequestServer {

    @Override
    public CacheMode getCacheMode() {
        return IRequestServer.super.getCacheMode();
    }

    @Override
    public String getHost() {
        // The mycar.server system property, when set, replaces the built-in default host.
        return System.getProperty("mycar.server", "https://www.api-server.example/yunphone/");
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
