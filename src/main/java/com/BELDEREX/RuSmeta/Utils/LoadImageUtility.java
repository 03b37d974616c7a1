package com.BELDEREX.RuSmeta.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads a local image (a file or content URI) into an ImageView through MyImageLoader.
 */
public class LoadImageUtility {

    public static void LoadImageLocal(Context context, ImageView imageView, String uri, OnLoadCompleteInterface onLoadCompleteInterface) {
        MyImageLoader.loadImage(context, imageView, uri, onLoadCompleteInterface);
    }

    public interface OnLoadCompleteInterface {
        void OnLoadError();

        void OnLoadComplete(Bitmap bitmap);
    }
}
