// Stand-in for the host app's Application: sets up settings, theme and the image loader.
package com.cylalix.wicity.core.api;

import android.app.Application;

import com.cmcc.wificity.plus.core.utils.PreferenceUtils;
import com.cylalix.wicity.core.manager.ThemeManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceUtils.init(this);
        ThemeManager.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
