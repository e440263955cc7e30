package com.priledor.mycar.net.api;

import j.p.b.m.a;

/**
 * Has no fields at all, not even the token the other requests carry.
 */
public class ConfigApi implements a {
    @Override
    public String a() {
        return "member/getMyCarConfig";
    }
}
