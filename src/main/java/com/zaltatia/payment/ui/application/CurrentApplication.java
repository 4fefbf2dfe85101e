package com.zaltatia.payment.ui.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import unnamed.ImageLoaderManager;
import unnamed.ImageLoaderSettings;
import unnamed.ImageMemoryCache;
import unnamed.PushConstants;
import unnamed.UserDataStore;

/**
 * Application entry point. Push setup and the shared image loader are prepared once per process,
 * before any activity starts.
 */
public class CurrentApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PushConstants.setDebugMode(true);
        // The application itself is passed rather than an activity, so the push service holds no
        // reference to a screen.
        PushConstants.init(this);
        //初始化加载图片工具类
        initImageLoader(this.getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        //清除用户持久化数据
        UserDataStore.getInstance(this).clearUserInfo();
        UserDataStore.getInstance(this).clearShopInfo();
    }

    /**
     * Three loader threads. LIFO means the most recently requested image loads first, which
     * favours rows just scrolled into view.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderSettings config = new ImageLoaderSettings.Builder(context)
                .threadPoolSize(3).enableMemoryCache()
                .memoryCache(new ImageMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayOptions()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoaderManager.getInstance().init(config);
    }


}
