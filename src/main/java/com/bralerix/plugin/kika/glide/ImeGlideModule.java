package com.bralerix.plugin.kika.glide;

import android.util.Log;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The app's Glide helpers.
 */
public class ImeGlideModule {
    private static final String TAG = ImeGlideModule.class.getSimpleName();

    /**
     * Logs failed loads; both callbacks return false, so Glide still sets the image or the error
     * placeholder.
     */
    public static class ImeRequestListener<T, R> implements RequestListener<T, R> {

        @Override
        public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
            Log.w(TAG, "cannot load " + model, e);
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache,
                                       boolean isFirstResource) {
            return false;
        }
    }
}
