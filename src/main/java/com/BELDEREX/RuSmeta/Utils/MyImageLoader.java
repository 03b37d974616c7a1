/*
 * Displays an image from a URL in an ImageView through Universal Image Loader's singleton and
 * reports the outcome through LoadImageUtility.OnLoadCompleteInterface. The first loadImage call
 * configures the shared loader and display options, and later calls reuse the static fields. A
 * missing URL, a failed or cancelled load, or a null bitmap all lead to OnLoadError. Only a loaded
 * bitmap reaches OnLoadComplete, and nothing is called when no callback was given.
 */
package com.BELDEREX.RuSmeta.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class MyImageLoader {

    public static final String TAG = "com.BELDEREX.RuSmeta.Utils.MyImageLoader";

    private static ImageLoader imageLoader;
    private static DisplayImageOptions options;

    public static void loadImage(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url, null);
    }

    public static void loadImage(Context context, ImageView imageView, String url, final LoadImageUtility.OnLoadCompleteInterface onLoadCompleteInterface) {
        // The text "null" in any case counts as no URL. The error callback then fires at once, on
        // the caller's thread, and nothing is requested.
        if (url == null || url.equalsIgnoreCase("null")) {
            Log.v(TAG, "OnLoadError");

            if (onLoadCompleteInterface != null) {
                onLoadCompleteInterface.OnLoadError();
            }
            return;
        }

        // Lazy set-up that runs again whenever either static field is missing.
        if (imageLoader == null || options == null) {
            initImageLoader(context);
        }

        Log.v(TAG, "loadImage url = " + url);
        // displayImage works asynchronously, so the listener methods below run later, after this
        // method has returned.
        imageLoader.displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.v(TAG, "onLoadingFailed");
                if (onLoadCompleteInterface != null) {
                    onLoadCompleteInterface.OnLoadError();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap srcBmp) {
                Log.v(TAG, "onLoadingComplete srcBmp = " + srcBmp);

                // A completed load without a bitmap is reported as an error, so OnLoadComplete
                // never receives null.
                if (srcBmp == null) {
                    if (onLoadCompleteInterface != null) {
                        onLoadCompleteInterface.OnLoadError();
                    }
                    return;
                }

                if (onLoadCompleteInterface != null) {
                    onLoadCompleteInterface.OnLoadComplete(srcBmp);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.v(TAG, "onLoadingCancelled");
                if (onLoadCompleteInterface != null) {
                    onLoadCompleteInterface.OnLoadError();
                }
            }
        });
    }

    private static void initImageLoader(Context context) {
        // Screen size caps the width and height of bitmaps decoded for the memory cache.
        Point sizePoint = Utility.getDisplaySize(context);
        int width = sizePoint.x;
        int height = sizePoint.y;

        // Thread priority is one below normal. The memory cache holds 2*1024*1024 = 2,097,152
        // bytes and evicts the least often used images. Downloads get a 15000 ms connect timeout
        // and a 30000 ms read timeout. LIFO order loads the most recently requested image first,
        // on a pool of 3 threads.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .imageDownloader(new BaseImageDownloader(context, Constants.CONNECTION_TIMEOUT, Constants.CONNECTION_TIMEOUT * 2))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPoolSize(3)
                .memoryCacheExtraOptions(width, height)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);

        // The view is cleared before each load, so an old image isn't shown while the new one
        // loads. Images are cached in memory and on disk and downsampled by integer factors.
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops transparency.
        options = new DisplayImageOptions.Builder().
                resetViewBeforeLoading(true).
                cacheInMemory(true).
                cacheOnDisc(true).
                imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
    }
}
