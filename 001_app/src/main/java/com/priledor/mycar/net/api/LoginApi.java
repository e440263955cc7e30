/*
 * Requests agora/login with email and password as request parameters and carries no token header.
 * Both setters return this for chaining.
 */
package com.priledor.mycar.net.api;

import com.hjq.http.config.IRequestApi;

public class LoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "agora/login";
    }

    private String password;
    private String email;

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginApi setEmail(String email) {
        this.email = email;
        return this;
    }
}
