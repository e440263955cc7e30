/*
 * Names the member/getMyCarConfig endpoint and declares no parameters or headers of its own.
 */
package com.priledor.mycar.net.api;

import com.hjq.http.config.IRequestApi;

public class ConfigApi implements IRequestApi {
    @Override
    public String getApi() {
        return "member/getMyCarConfig";
    }
}
