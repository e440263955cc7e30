package app.core;

import android.app.Application;

import j.i.a.a.h;

/**
 * Calls h.e and then h.d only after super.onCreate() has run.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        h.e(this);
        h.d(this);
    }
}
