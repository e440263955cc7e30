package com.priledor.mycar.net.api;

import j.p.b.m.c;
import j.p.b.m.j_2;
import j.p.b.m.k_2;
import j.p.b.q.a;
import j.p.b.q.b;

import okhttp3.OkHttpClient;

/**
 * Only the base URL differs from TestServer.
 */
public class ReleaseServer implements k_2 {

    @Override
    public b a() {
        return j_2.a(this);
    }

    @Override
    public String b() {
        // Keep the trailing slash, because API paths are appended without a leading one.
        return "https://www.api-server.example/yunphone/";
    }

    @Override
    public long c() {
        return j_2.b(this);
    }

    @Override
    public OkHttpClient d() {
        return c.a(this);
    }

    @Override
    public a e() {
        return a.JSON;
    }
}
