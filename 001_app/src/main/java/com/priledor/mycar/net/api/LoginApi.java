package com.priledor.mycar.net.api;

import j.p.b.m.a;

/**
 * Unlike the other request classes here, this one carries no token field.
 */
public class LoginApi implements a {

    @Override
    public String a() {
        return "agora/login";
    }

    private String password;
    private String email;

    /**
     * Both setters return this so calls can be chained.
     */
    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginApi setEmail(String email) {
        this.email = email;
        return this;
    }
}
