package app.settings;

import j.p.b.m.h;
import j.p.b.m.i_2;
import j.p.b.q.f;
import j.p.b.q.g;
import j.p.b.r.c;

import okhttp3.Request;
import okhttp3.Response;

public final class TimestampInterceptor implements i_2 {

    @Override
    public Request a(c<?> httpRequest, Request request) {
        return h.a(this, httpRequest, request);
    }

    @Override
    public void b(c<?> httpRequest, g params, f headers) {
        headers.b("timestamp", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public Response c(c<?> httpRequest, Response response) {
        return h.b(this, httpRequest, response);
    }
}
