package app.core;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Initialises the utility library only after super.onCreate() has run.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
