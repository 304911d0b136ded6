/*
 * Holds a static reference to the running Application, assigned in onCreate.
 */
package com.mivorio.dev637672.app706121;

import android.app.Application;

/**
 * The application object, kept so that code without a Context of its own (FileAssetProvider's
 * messages, WallpaperUtils' queries) can reach one.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this has run, so callers must not use it earlier.
        instance = this;
    }

    public static MivorioApplication getInstance() {
        return instance;
    }

}
