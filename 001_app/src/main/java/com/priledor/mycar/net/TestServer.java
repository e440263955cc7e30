package com.priledor.mycar.net;

import j.p.b.m.c;
import j.p.b.m.j_2;
import j.p.b.m.k_2;
import j.p.b.q.a;
import j.p.b.q.b;

import okhttp3.OkHttpClient;

/**
 * Same settings as ReleaseServer except for the base URL returned by b().
 */
public class TestServer implements k_2 {

    @Override
    public b a() {
        return j_2.a(this);
    }

    @Override
    public String b() {
        // Keep the trailing slash, because the API paths have no leading one.
        return "http://192.168.3.9:8089/yunphone/";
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
