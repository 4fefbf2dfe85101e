/*
 * Sets up process-wide services when the application is created and tears some down when it
 * terminates. On create it turns on PushConstants debug mode, initializes the push library with
 * this application, and configures the shared image loader. On terminate it clears the user and
 * shop data held by UserDataStore.
 */
package com.zaltatia.payment.ui.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import unnamed.PushConstants;
import unnamed.UserDataStore;

public class CurrentApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PushConstants.setDebugMode(true);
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
     * Builds a loader configuration with three worker threads, a weak-reference memory cache and
     * one cached size per image. Tasks run newest first and debug logs are written. The result
     * goes to the ImageLoader singleton.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }


}
